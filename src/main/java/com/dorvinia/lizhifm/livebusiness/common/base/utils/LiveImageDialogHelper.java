/*
 * Shows a server-described image dialog in a live room, or opens its action directly when the
 * dialog has no image. The entry points filter out null input and dialogs that fail the
 * RedPacketDao check, hide the soft keyboard, then post a delayed task on the given Handler. When
 * that task runs, it either shows a RedPacketDialog with the image or turns the action JSON into
 * an Intent and starts it. Both paths report an exposure event first, but only when the target id
 * is positive.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.livebusiness.common.models.db.RedPacketDao;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.RedPacketDialog;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveImageDialogHelper {

  /**
   * 展示弹框或者打开弹框中的action
   */
  public static void showImageDialog(@NonNull Context context, long liveId, String openSource,
      LZModelsPtlbuf.imageDialog imageDialog) {
    showImageDialogDelayed(context, null, liveId, openSource, new Handler(Looper.getMainLooper()),
        imageDialog);
  }

  /**
   * Copies every field the task needs out of the protobuf dialog before posting, so the delayed
   * task works only on plain values. Null context, handler or dialog make the call return without
   * doing anything.
   */
  public static void showImageDialogDelayed(Context context, @Nullable EditText editText,
      long liveId, String openSource, Handler mHandler, LZModelsPtlbuf.imageDialog imageDialog) {
    if (context == null || mHandler == null || imageDialog == null) {
      return;
    }
    // The call goes ahead only when isCancelNeverRemind returns true for this dialog id; otherwise
    // nothing is shown.
    if (!RedPacketDao.getInstance().isCancelNeverRemind(imageDialog.getId())) {
      return;
    }
    // A given EditText takes priority for hiding the keyboard; the Activity is used only when no
    // EditText is passed.
    if (editText != null) {
      SoftKeyboardUtil.hideKeyboard(editText, true);
    } else if (context instanceof Activity) {
      SoftKeyboardUtil.hideKeyboard(((Activity) context), true);
    }
    // A missing delay counts as 0 seconds, and a missing aspect counts as 1.0.
    int delay = imageDialog.hasDelay() ? imageDialog.getDelay() : 0;
    long imageDialogId = imageDialog.getId();
    boolean showNeverRemind = imageDialog.getShowNeverRemind();
    float aspect = imageDialog.hasAspect() ? imageDialog.getAspect() : 1.0f;
    String imageUrl = imageDialog.getImage();
    String actionJson = imageDialog.getAction();
    // The delay is in milliseconds: a blank image URL always waits 100 ms, whatever the delay
    // field says; otherwise a delay of 3 gives 3 * 1000 + 100 = 3100 ms.
    mHandler.postDelayed(
        new DelayedDialogTask(context, imageDialogId, liveId, openSource, aspect, imageUrl,
            actionJson, showNeverRemind), StringUtils2.isBlankOrNull(imageUrl) ? 100 : delay * 1000 + 100);
  }

  /**
   * Runnable posted by showImageDialogDelayed that holds the values read from the protobuf dialog
   * until the handler runs it.
   */
  private static class DelayedDialogTask extends WeakRunnable<Context> {

    private long id;
    private long targetId;
    private String source;
    private float aspect;
    private String image;
    private String action;
    private boolean showNeverRemind;

    DelayedDialogTask(Context context, long id, long targetId, String source, float aspect,
        String image, String action, boolean showNeverRemind) {
      super(context);
      this.id = id;
      this.targetId = targetId;
      this.source = source;
      this.aspect = aspect;
      this.image = image;
      this.action = action;
      this.showNeverRemind = showNeverRemind;
    }

    @Override
    public void onTarget(@NonNull Context context) {
      // A blank image decides the path here too, the same check that picked the 100 ms delay, so
      // no-image dialogs go straight to the action.
      if (StringUtils2.isBlankOrNull(image)) {
        LiveImageDialogHelper.openWebViewAction(context, id, targetId, source, action);
      } else {
        LiveImageDialogHelper.showImageDialogView(context, id, targetId, source, aspect, image, action,
            showNeverRemind);
      }
    }
  }

  public static void showImageDialogView(Context context, long id, long targetId, String source,
      float aspect, String image, String action, boolean showNeverRemind) {
    // The exposure event is skipped when targetId is zero or negative, but the dialog is still
    // shown.
    if (targetId > 0) {
      LiveEventReporter.reportLiveContent(context,
          "EVENT_LIVE_ROOM_IMAGE_DIALOG_EXPOSURE", id, targetId, source);
    }
    new RedPacketDialog(context, id, targetId, source, aspect, image, action, showNeverRemind).show();
  }

  public static void openWebViewAction(Context context, long id, long targetId, String source,
      String actionValue) {
    if (targetId > 0) {
      LiveEventReporter.reportLiveContent(context,
          "EVENT_LIVE_ROOM_WEB_VIEW_EXPOSURE", id, targetId, source);
    }
    // Only JSONException is caught and printed, so bad action JSON silently opens nothing; a null
    // Action or null Intent also ends the call without starting anything.
    try {
      Action action = Action.parseJson(new JSONObject(actionValue), "");
      if (action != null) {
        Intent intent = ServiceLocator.HostServices.actionService.getActionIntent(action, context, "", 0,
            0);
        if (intent != null) {
          context.startActivity(intent);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
