/*
 * Static helpers for the comment screens: building the "more" dialog for a comment, building JSON
 * bodies for posting and reporting comments, and adjusting a stored comment count. A "more" dialog
 * is made in two steps: one of two item builders picks a string array from the login state,
 * whether the program belongs to the current user and who wrote the comment; then showMoreDialog
 * lists those items and sends a click to the listener or performs a copy or report. No state is
 * kept here; each call reads the comment cache and the session database again.
 */
package com.dorvinia.lizhifm.util.fm;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.listeners.OnMoreDialogClickListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.scene.FeedBackScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class GeneralCommentUtil {
  public interface OnSelectedBarrageSkinChangedListener {
    void onBarrageSkinChanged(long jobID);
  }

  /**
   * Ownership is checked only against draft storage.
   */
  public static Dialog createMoreDialog(final Context context, final long commentId, final long programId,
      final OnMoreDialogClickListener onMoreDialogClickListener) {
    return showMoreDialog(context, commentId, getMoreMenuItems(context, commentId, programId),
        onMoreDialogClickListener);
  }

  /**
   * fmType decides which ownership check is used when choosing the items.
   */
  public static Dialog createMoreDialog(final Context context, final long commentId, final long programId,
      final int fmType, final OnMoreDialogClickListener onMoreDialogClickListener) {
    return showMoreDialog(context, commentId, getMoreMenuItemsByType(context, commentId, programId, fmType),
        onMoreDialogClickListener);
  }

  /**
   * A plain text comment: for example ("hi", 5, 0) gives content "hi" and time 0 with no reply or
   * image fields; programId does not go into the JSON.
   */
  public static String buildCommentJson(String content, long programId, long replyId) {
    return buildCommentJsonWithMedia(content, programId, replyId, 0, false, null);
  }

  public static String buildCommentJsonWithMedia(String content, long programId, long replyId, int audioTime,
      boolean isOriginImage, BaseMedia baseMedia) {
    String result = null;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("content", content);
      // Reply fields are added only for a positive replyId.
      if (replyId > 0) {
        GeneralComment generalComment = ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(replyId);
        // toUser is added only when the replied comment and its author are in the cache; toComment
        // is added either way.
        if (generalComment != null && generalComment.simpleUser != null) {
          jsonObject.put("toUser", generalComment.simpleUser.userId);
        }
        jsonObject.put("toComment", replyId);
      }
      // time is always present and is 0 for the plain text form.
      jsonObject.put("time", audioTime);
      if (baseMedia != null) {
        JSONObject imageReq = new JSONObject();
        imageReq.put("size", baseMedia.size);
        imageReq.put("width", baseMedia.width);
        imageReq.put("height", baseMedia.height);
        imageReq.put("format", baseMedia.format);
        // flag 1 is set only when baseMedia.isOrigin is true; otherwise the key is left out.
        if (baseMedia.isOrigin) {
          imageReq.put("flag", 1);
        }
        jsonObject.put("imageReq", imageReq);
      }
      result = !(jsonObject instanceof JSONObject) ? jsonObject.toString()
          : NBSJSONObjectInstrumentation.toString(jsonObject);
    } catch (Exception e) {
      LogUtils.error("send message error!" + e);
    }
    return result;
  }

  /**
   * Adds a signed change and floors the result at zero, for example a count of 2 changed by -3
   * ends at 0; a voice not found in draft storage is left alone.
   */
  public static void updateCommentCount(long id, int commentCount) {
    Voice voice = AppDbManager.getInstance().getDatabase().getDraftStorage().getVoice(id);
    if (voice != null) {
      voice.exProperty.commentCount = voice.exProperty.commentCount + commentCount;
      if (voice.exProperty.commentCount < 0) {
        voice.exProperty.commentCount = 0;
      }
    }
  }

  private static Dialog showMoreDialog(Context context, long commentId, final String[] items,
      final OnMoreDialogClickListener onMoreDialogClickListener) {
    return CommonDialog.showListDialog(context, context.getResources().getString(R.string.radio_list_item_more),
        items, (dialogInterface, which) -> {
          // A click is ignored when the items are null, the index is out of range or there is no
          // listener.
          if (items != null && which >= 0 && items.length > which && onMoreDialogClickListener != null) {
            // The first item is handled by position, since the item builders may have added the
            // author's name to its text.
            if (which == 0) {
              onMoreDialogClickListener.onReplyClick();
            } else {
              // The other items are recognised by comparing their text with string resources, so
              // their order in the arrays does not matter; text that matches none does nothing.
              if (items[which].equals(context.getResources().getString(R.string.program_comments_delete_comment))) {
                onMoreDialogClickListener.onDeleteClick();
              } else if (items[which].equals(context.getResources().getString(R.string.program_comments_copy))) {
                // Copying needs a positive id and a cached comment; the clipboard is taken from
                // the application context.
                if (commentId > 0) {
                  GeneralComment generalComment =
                      ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(commentId);
                  if (generalComment != null) {
                    ClipboardManager cmb = (ClipboardManager) AppContext.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(generalComment.content);
                    ToastUtils.showLongToast(context,
                        context.getResources().getString(R.string.has_copy_chat_content));
                  }
                }
              } else if (items[which].equals(context.getResources().getString(R.string.report))) {
                if (commentId > 0) {
                  reportComment(context, commentId);
                }
              }
            }
          }
        });
  }

  /**
   * Checks run in this order: logged out gives the other-program list, a program owned in draft
   * storage gives the my-program list, then the comment author decides, and an uncached comment or
   * author gives the other-program list.
   */
  private static String[] getMoreMenuItems(Context context, long commentId, long programId) {
    GeneralComment generalComment;
    generalComment = ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(commentId);
    String[] items = null;
    if (getCurrentUserId() == 0) {
      items = context.getResources().getStringArray(R.array.dialog_list_program_comment_other_program);
    } else if (AppDbManager.getInstance().getDatabase().getDraftStorage().isOwnVoice(programId)) {
      items = context.getResources().getStringArray(R.array.dialog_list_program_comment_my_program);
    } else if (generalComment != null && generalComment.simpleUser != null) {
      if (generalComment.simpleUser.userId == getCurrentUserId()) {
        LogUtils.debug("yks session user's comment");
        items = context.getResources().getStringArray(R.array.dialog_list_program_comment_my_program);
      } else {
        items = context.getResources().getStringArray(R.array.dialog_list_program_comment_other_program);
      }
    } else {
      items = context.getResources().getStringArray(R.array.dialog_list_program_comment_other_program);
    }
    // The author's name is added after a space to the first entry, for example "Reply" becomes
    // "Reply" followed by the name.
    if (items.length > 0 && generalComment != null && generalComment.simpleUser != null) {
      items[0] += " " + generalComment.simpleUser.name;
    }
    return items;
  }

  private static String[] getMoreMenuItemsByType(Context context, long commentId, long programId, int fmType) {
    GeneralComment generalComment;
    generalComment = ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(commentId);
    String[] items;
    if (getCurrentUserId() == 0) {
      items = context.getResources().getStringArray(R.array.dialog_list_program_comment_other_program);
    } else if (fmType == 1 && AppDbManager.getInstance()
        .getDatabase()
        .getDraftStorage()
        .isOwnVoice(programId)) {
      // Reached only when fmType is 1 and draft storage reports the program as owned.
      items = context.getResources().getStringArray(R.array.dialog_list_program_comment_my_program);
    } else if (fmType == 3 && AppDbManager.getInstance()
        .getDatabase()
        .getSessionDBHelper()
        .getSetting10() == programId) {
      // Reached only when fmType is 3 and the value from getSetting10 equals programId; other
      // fmType values skip straight to the author check.
      items = context.getResources().getStringArray(R.array.dialog_list_program_comment_my_program);
    } else if (generalComment != null && generalComment.simpleUser != null) {
      if (generalComment.simpleUser.userId == getCurrentUserId()) {
        LogUtils.debug("yks session user's comment");
        items = context.getResources().getStringArray(R.array.dialog_list_program_comment_my_program);
      } else {
        items = context.getResources().getStringArray(R.array.dialog_list_program_comment_other_program);
      }
    } else {
      items = context.getResources().getStringArray(R.array.dialog_list_program_comment_other_program);
    }
    if (items.length > 0 && generalComment != null && generalComment.simpleUser != null) {
      items[0] += " " + generalComment.simpleUser.name;
    }
    return items;
  }

  /**
   * Returns 0 when no one is logged in, which the item builders treat as the logged-out case.
   */
  private static long getCurrentUserId() {
    long userId = 0;

    SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
    if (sessionDBHelper.isLoggedIn()) {
      userId = sessionDBHelper.getUid();
    }
    return userId;
  }

  /**
   * Ids of zero or less are ignored. A valid id is sent as a feedback scene whose body holds a
   * type and the comment id, and a toast reports the result when that scene ends.
   */
  public static void reportComment(Context context, long commentId) {
    if (commentId > 0) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 4);
        jsonObject.put("commentId", commentId);
        String str = !(jsonObject instanceof JSONObject) ? jsonObject.toString()
            : NBSJSONObjectInstrumentation.toString(jsonObject);
        FeedBackScene scene = new FeedBackScene(null, str, null);
        // The listener is registered before send so the end callback is not missed. It ignores
        // other scenes and removes itself after its own scene ends, giving one toast per report.
        NetworkState.getNetCore().addNetSceneEndListener(8, new ITNetSceneEnd() {
          @Override
          public void end(int type, int errorCode, String errorMsg, NetScene endScene) {
            if (endScene != scene) {
              return;
            }
            // Whether the report worked is decided from the scene's type and error code together.
            if (PlayResponseUtils.isSuccessResponse(type, errorCode)) {
              ToastUtils.showLongToast(context, context.getString(R.string.report_player_success));
            } else {
              ToastUtils.showLongToast(context, context.getString(R.string.report_player_fail));
            }
            NetworkState.getNetCore().removeNetSceneEndListener(8, this);
          }
        });
        NetworkState.getNetCore().send(scene);
      } catch (Exception e) {
        // A failure while building or sending is only logged, so no toast is shown.
        LogUtils.error(e);
      }
    }
  }
}
