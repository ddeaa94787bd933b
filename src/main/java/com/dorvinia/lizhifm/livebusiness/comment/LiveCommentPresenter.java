/*
 * Sends live-room comments and acts on the server's answers. The send methods wrap text, emotion
 * or full comment objects in a SendLiveCommentTask for the current liveId and hand it to the
 * network core. The constructor subscribes this presenter to scene-end callbacks under key 4615,
 * and end routes finished tasks either to the view's failure callback or to handleSendResult. That
 * handler reports success, saves red-packet dialogs for the current room, turns upload info for
 * media comments into a stored and queued photo upload, and applies emotion repeat data. Mentioned
 * users pile up in atUsers between sends and are matched against the text when a comment goes out.
 */
package com.dorvinia.lizhifm.livebusiness.comment;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.task.SendLiveCommentTask;
import com.dorvinia.lizhifm.livebusiness.common.models.db.RedPacketDao;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.AtUser;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCommentPhotoUpload;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentPresenter extends BaseMvpPresenter implements SendCommentComponent.IPresenter, ITNetSceneEnd {

  private final String tag = LiveCommentPresenter.class.getSimpleName();

  /**
   * Users mentioned while composing, kept to one entry per userId and cleared after a plain text
   * comment is sent.
   */
  private List<AtUser> atUsers = new ArrayList<>();

  /**
   * Used both as the target room for new comments and to check that a server answer still belongs
   * to the shown room; it stays 0 until updateLiveId is called.
   */
  private long liveId;

  private SendCommentComponent.IView view;

  /**
   * Registering here means each presenter must reach onDestroy, which removes the listener under
   * the same key 4615.
   */
  public LiveCommentPresenter() {
    NetworkState
        .getNetCore()
        .addNetSceneEndListener(4615, this);
  }

  @Override
  public void updateLiveId(long liveId) {
    this.liveId = liveId;
  }

  /**
   * Matches on id, so mentioning a user again only refreshes the name: adding user 7 as "a" and
   * then as "b" leaves one entry named "b".
   */
  @Override
  public void addAtUser(LiveUser liveUser) {
    for(AtUser user : atUsers) {
      if ( user.userId == liveUser.id) {
        user.name = liveUser.name;
        return;
      }
    }

    atUsers.add(new AtUser(liveUser.id, liveUser.name));
  }


  @Override
  public List<AtUser> filterAtUser(String content) {
    LogUtils.debug("%s filterAtUser, content: %s ", tag, content);
    ArrayList<AtUser> list = new ArrayList<>();
    for(AtUser atuser : atUsers) {
      if (content.contains("@" + atuser.name + " ")) {
        list.add(atuser);
      }
    }
    return list;
  }

  @Override
  public void clearAtUser() {
    atUsers.clear();
  }

  /**
   * Content and type go straight into the task; the pending mention list is neither read nor
   * cleared here.
   */
  @Override
  public void send(String content, int type) {
    SendLiveCommentTask task = new SendLiveCommentTask(liveId, content, type);
    dispatchSend(task);
  }

  /**
   * Does nothing when the comment or its emotion message is missing; the emotion id is passed to
   * the task as a separate argument.
   */
  @Override
  public void sendEmotion(LiveComment emotionComment) {
    if (emotionComment != null && emotionComment.emotionMsg != null) {
      SendLiveCommentTask task = new SendLiveCommentTask(liveId, emotionComment, emotionComment.emotionMsg.emotionId);
      dispatchSend(task);
    }
  }

  /**
   * Local or media comments keep whatever mention list they already carry. Only plain, non-local
   * text is matched here, and clearing the pending list stops those mentions from carrying over
   * into the next comment.
   */
  @Override
  public void send(LiveComment liveComment) {
    if (!liveComment.isLocal && !liveComment.hasMedia()) {
      liveComment.atUsers = filterAtUser(liveComment.content); //如果不是在本地添加图文评论,那就走正常的文字处理流程
      clearAtUser();
    }
    SendLiveCommentTask sendLiveCommentTask = new SendLiveCommentTask(liveId, liveComment);
    dispatchSend(sendLiveCommentTask);
  }

  private void dispatchSend(SendLiveCommentTask sendLiveCommentTask) {
    NetworkState.getNetCore().send(sendLiveCommentTask);
  }

  public void setView(SendCommentComponent.IView view) {
    this.view = view;
  }


  /**
   * Reached only from end, with a non-null response. The view hears of success first. The
   * red-packet and emotion steps run only when the task's liveId is positive and equals the
   * current liveId: a task for room 5 answered after switching to room 8 skips both. A media
   * comment whose response has raw type 2 returns right after its upload record is built, so it
   * skips the emotion step. Every other path returns null.
   */
  private LiveCommentPhotoUpload handleSendResult(SendLiveCommentTask task) {
    long commentLiveId = task.liveId;
    LZLiveBusinessPtlbuf.ResponseSendLiveComment response = task.getResponse();
    view.onCommentSuccess(task, response);
    //解析并保存红包数据
    if (commentLiveId > 0 && commentLiveId == liveId) {
      if (response.hasRRawType() && response.hasRRaw() && response.getRRawType() == 1) {
        handleRedPacket(task.content, response.getRRaw());
      }
    }
    if (task.comment != null && task.comment.hasMedia()) {
      // 保存图片上传数据
      if (response.hasRRawType() && response.getRRawType() == 2 && response.hasRRaw()) {
        try {
          LZModelsPtlbuf.uploadWrap uploadWrap = LZModelsPtlbuf.uploadWrap.parseFrom(response.getRRaw());
          return buildPhotoUpload(uploadWrap, task.comment);
        } catch (InvalidProtocolBufferException e) {
          // A malformed upload payload falls through to the emotion check, and the method then
          // returns null.
          e.printStackTrace();
        }
      }
    }
    if (commentLiveId > 0 && commentLiveId == liveId && task.comment != null && task.comment.isNoticeType()) {
      task.comment.id = response.getCommentId();
      handleEmotionResult(response.getEmotionRepeatStopImageIndex(), task.comment);
    }
    return null;
  }

  /**
   * 保存红包数据
   */
  private void handleRedPacket(String imageDialogStr, ByteString dialogStr) {
    // imageDialogStr is the sent comment's text, which goes to the view unchanged along with the
    // parsed dialog; if parsing fails, the error is logged and nothing is saved.
    try {
      LZModelsPtlbuf.imageDialog dialog = LZModelsPtlbuf.imageDialog.parseFrom(dialogStr);
      if (dialog != null) {
        RedPacketDao.getInstance().save(dialog);
        view.onReceiveRedPacket(imageDialogStr, dialog);
      }
    } catch (InvalidProtocolBufferException e) {
      LogUtils.error(e);
    }
  }

  /**
   * 处理表情连发
   */
  private void handleEmotionResult(int emotionRepeatIndex, LiveComment comment) {
    // Writes the server's repeat stop index onto the comment's emotion message before the view
    // renders it.
    if (comment != null) {
      comment.emotionMsg.repeatStopImageIndex = emotionRepeatIndex;
      view.onReceiveEmotion(comment);
    }
  }

  /**
   * Builds the local upload record from the server's upload id, type and timeout plus the picked
   * media's size, format and path. It persists the record and links the comment to it through
   * extraId. createTime is in seconds, while timeout is an absolute time in milliseconds: a server
   * timeout of 60 gives now plus 60000 ms. A photo group is recorded only when the session is
   * logged in.
   */
  private LiveCommentPhotoUpload buildPhotoUpload(LZModelsPtlbuf.uploadWrap uploadWrap, LiveComment comment) {
    BaseMedia baseMedia = comment.media;
    LiveCommentPhotoUpload commentUpload = new LiveCommentPhotoUpload();
    commentUpload.uploadId = uploadWrap.getId();
    commentUpload.width = baseMedia.width;
    commentUpload.height = baseMedia.height;
    commentUpload.format = baseMedia.format;
    commentUpload.size = (int) baseMedia.size;
    commentUpload.createTime = (int) (System.currentTimeMillis() / 1000);
    commentUpload.uploadPath = baseMedia.getDisplayPath();
    commentUpload.timeout = System.currentTimeMillis() + uploadWrap.getTimeout() * 1000L;
    commentUpload.comment = comment;
    commentUpload.type = uploadWrap.getType();
    comment.extraId = commentUpload.uploadId;
    SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
    if (sessionDB.isLoggedIn()) {
      commentUpload.photoGroupId = PhotoGroupListStorage.getInstance().addLocalGroup(sessionDB.getUid(), commentUpload.uploadPath, 6);
    }
    commentUpload.localId = PhotoUploadStorage.getInstance().insert(commentUpload);
    // Type 0 uploads are put at the front of the upload queue right away; other types are only
    // stored here.
    if (commentUpload.type == 0) {
      //UI发图片立刻上传
      UploadManager2.getInstance().addUploadFirst(commentUpload, false);
    }
    if (comment != null && view != null) {
      view.updateImage(comment);
    }
    return commentUpload;
  }

  /**
   * Handles only SendLiveCommentTask scenes. A retryable error that came with a response goes to
   * handleSendResult, and an upload apply report is sent only when that produced a photo upload. A
   * retryable error without a response makes the view show a failure. Any other error is first
   * reported with a null upload and then shown as a failure.
   */
  @Override
  public void end(int errType, int errCode, String errMsg, NetScene netScene) {
    if ( netScene instanceof SendLiveCommentTask ) {
      LogUtils.error( "ITSendLiveCommentScene"  + " + errType %d, errcode %d=", errType, errCode);
      if (LiveUtils.isRetryableError(errType, errCode)) {
        LiveCommentPhotoUpload commentPhotoUpload = null;
        if (((SendLiveCommentTask) netScene).getResponse() != null) {
          commentPhotoUpload = handleSendResult(((SendLiveCommentTask) netScene));
          if (commentPhotoUpload != null) {
            UploadEventReporter.getInstance().reportUploadApply("ITSendLiveCommentScene", commentPhotoUpload, errType, errCode, errMsg);
          }
          LogUtils.error(  "ITSendLiveCommentScene" + " " + ((SendLiveCommentTask) netScene).getResponse().getRcode() + " " + netScene);
        } else {
          if (view != null) {
            view.onCommentFail(((SendLiveCommentTask) netScene));
          }
        }
      } else {
        UploadEventReporter.getInstance().reportUploadApply("ITSendLiveCommentScene", null, errType, errCode, errMsg);
        if (view != null) {
          view.onCommentFail(((SendLiveCommentTask) netScene));
        }
      }
    }

  }

  /**
   * Removes the listener under the same key the constructor used, so the network core stops
   * calling this presenter once it is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    NetworkState
        .getNetCore()
        .removeNetSceneEndListener(4615, this);
  }
}
