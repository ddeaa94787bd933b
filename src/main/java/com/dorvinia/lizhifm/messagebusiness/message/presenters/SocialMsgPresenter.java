/*
 * Loads three paged notification lists (comments, new fans and likes) and runs reply, report and
 * delete actions on comments, passing every result to the view. The three loaders share one cursor
 * pair, performanceId and timestamp. A call with type 1 resets the cursor and replaces the list.
 * Any other type sends the stored cursor and appends the next page. Each loader clears
 * hasLoadedData before its request and sets it after a usable page; its terminate hook then passes
 * that flag to the view's refresh or load-more stop call. Because the cursor is shared, a
 * load-more continues from whatever the last successful load of any of the three lists stored.
 */
package com.dorvinia.lizhifm.messagebusiness.message.presenters;

import android.text.TextUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.CommentNotifyMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.FansNotifyMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.LikeNotifyMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleService;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.messagebusiness.common.rx.MessageSceneWrapper;
import com.dorvinia.lizhifm.messagebusiness.message.component.ISocialMsgComponent;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

public class SocialMsgPresenter implements ISocialMsgComponent.IPresenter {

  /**
   * Receives every result and callback, and is also passed to bindFragment, so requests end when
   * that fragment is destroyed.
   */
  private ISocialMsgComponent.IView view;

  /**
   * Server-issued paging cursor, sent with every list request. It is replaced only when a response
   * carries one and reset by each type 1 call.
   */
  private String performanceId = "  ";
  /**
   * Second half of the paging cursor, handled like performanceId: 0 on refresh, otherwise the last
   * value the server sent.
   */
  private int timestamp = 0;
  /**
   * Whether the current request produced a page. It is read in doOnTerminate to tell the view
   * whether the refresh or load-more succeeded.
   */
  private boolean hasLoadedData = false;

  public SocialMsgPresenter(ISocialMsgComponent.IView view) {
    this.view = view;
  }

  @Override
  public void getCommentMsgNotifys(int type, int limit) {
    // Type 1 is a refresh, so the cursor is reset to ask for the first page again.
    if (type == 1) {
      performanceId = "  ";
      timestamp = 0;
    }
    // Cleared before every request, so a failure, a non-zero rcode or an empty first page all end
    // with false reported to the view.
    hasLoadedData = false;
    // Request for one page of comment notifications, sized by limit and positioned by the stored
    // cursor, bound to the view's DESTROY event.
    MessageSceneWrapper.getInstance()
        .getCommentNotifys(limit, timestamp, performanceId)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .doOnTerminate(new Action() {
          // Runs when the stream ends, on success or error, and stops whichever indicator matches
          // type. Example: type 1 with a page stored calls stopRefresh(true); type 2 after a
          // failure calls stopLoadMore(false).
          @Override public void run() throws Exception {
            LzLogger.log((Object) "lihb getCommentMsgNotifys doOnTerminate");
            if (type == 1) {
              view.stopRefresh(hasLoadedData);
            } else {
              view.stopLoadMore(hasLoadedData);
            }
          }
        })
        .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseCommentNotifys>>() {
          @Override
          public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseCommentNotifys> result) {
            LZCommonBusinessPtlbuf.ResponseCommentNotifys response = result.getResponse();
            // Only rcode 0 updates the list and cursor. Other codes skip straight to the prompt
            // check.
            if (response.getRcode() == 0) {
              // An empty first page shows the empty state and returns early, skipping the prompt
              // and leaving hasLoadedData false. An empty load-more page is not caught here: it
              // appends nothing and still counts as loaded.
              if (response.getCommentNotifysCount() == 0
                  && type == 1) {
                view.handleEmpty();
                return;
              }
              List<LZModelsPtlbuf.commentNotifyMessage> commentNotifysList = response.getCommentNotifysList();
              List<CommentNotifyMessage> commentNotifyMessages = new ArrayList<>();
              // Converts each protobuf entry into the app's bean before it reaches the view.
              for (LZModelsPtlbuf.commentNotifyMessage commentNotifyMessage : commentNotifysList) {
                commentNotifyMessages.add(CommentNotifyMessage.copyFrom(commentNotifyMessage));
              }
              // Each cursor field is copied only when present, so a response without it keeps the
              // previous value for the next load-more.
              if (response.hasPerformanceId()) {
                performanceId = response.getPerformanceId();
              }
              if (response.hasTimestamp()) {
                timestamp = response.getTimestamp();
              }
              // The server flags the last page as 1, so 1 becomes true and any other value false.
              // If the field is absent, the view's flag is left unchanged.
              if (response.hasIsLastPage()) {
                view.setIsLastPage(response.getIsLastPage() == 1);
              }
              // A refresh replaces the shown list; a load-more appends to it.
              if (type == 1) {
                view.updateDataList(commentNotifyMessages);
              } else {
                view.addMoreDataList(commentNotifyMessages);
              }
              hasLoadedData = true;
            }
            // A server prompt is shown whatever the rcode, so a rejected request can still show
            // the server's message.
            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            // The view shows its failure state; doOnTerminate then reports false through the
            // matching stop call.
            view.handleFailed();
            hasLoadedData = false;
          }
        });
  }

  /**
   * Same flow as getCommentMsgNotifys, but for fan notifications: type 1 resets the shared cursor
   * to an empty id and 0 and replaces the list, other types append.
   */
  @Override
  public void getFansMsgNotifys(int type, int limit) {
    if (type == 1) {
      performanceId = "";
      timestamp = 0;
    }
    hasLoadedData = false;
    MessageSceneWrapper.getInstance()
        .getFansNotifys(limit, timestamp, performanceId)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .doOnTerminate(new Action() {
          @Override public void run() throws Exception {
            LzLogger.log((Object) "lihb getFansMsgNotifys doOnTerminate");
            if (type == 1) {
              view.stopRefresh(hasLoadedData);
            } else {
              view.stopLoadMore(hasLoadedData);
            }
          }
        })
        .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseFansNotifys>>() {
          @Override
          public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseFansNotifys> result) {
            LZCommonBusinessPtlbuf.ResponseFansNotifys response = result.getResponse();
            if (response.getRcode() == 0) {
              if (response.getFansNotifysCount() == 0
                  && type == 1) {
                view.handleEmpty();
                return;
              }
              List<LZModelsPtlbuf.fansNotifyMessage> fansNotifyMessages = response.getFansNotifysList();
              List<FansNotifyMessage> fansNotifyMessageList = new ArrayList<>();
              for (LZModelsPtlbuf.fansNotifyMessage fansNotifyMessage : fansNotifyMessages) {
                fansNotifyMessageList.add(FansNotifyMessage.copyFrom(fansNotifyMessage));
              }
              if (response.hasPerformanceId()) {
                performanceId = response.getPerformanceId();
              }
              if (response.hasTimestamp()) {
                timestamp = response.getTimestamp();
              }
              if (response.hasIsLastPage()) {
                view.setIsLastPage(response.getIsLastPage() == 1);
              }
              if (type == 1) {
                view.updateDataList(fansNotifyMessageList);
              } else {
                view.addMoreDataList(fansNotifyMessageList);
              }
              hasLoadedData = true;
            }
            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            view.handleFailed();
            hasLoadedData = false;
          }
        });
  }

  /**
   * Same flow again for like notifications, sharing the same cursor and hasLoadedData flag as the
   * other two loaders.
   */
  @Override
  public void getLikeMsgNotifys(int type, int limit) {
    if (type == 1) {
      performanceId = "";
      timestamp = 0;
    }
    hasLoadedData = false;
    MessageSceneWrapper.getInstance()
        .getLikeNotifys(limit, timestamp, performanceId)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .doOnTerminate(new Action() {
          @Override public void run() throws Exception {
            LzLogger.log((Object) "lihb getLikeMsgNotifys doOnTerminate");
            if (type == 1) {
              view.stopRefresh(hasLoadedData);
            } else {
              view.stopLoadMore(hasLoadedData);
            }
          }
        })
        .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseLikeNotifys>>() {
          @Override
          public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseLikeNotifys> result) {
            LZCommonBusinessPtlbuf.ResponseLikeNotifys response = result.getResponse();
            if (response.getRcode() == 0) {
              if (response.getLikeNotifysCount() == 0
                  && type == 1) {
                view.handleEmpty();
                return;
              }
              List<LZModelsPtlbuf.likeNotifyMessage> likeNotifyMessages = response.getLikeNotifysList();
              List<LikeNotifyMessage> likeNotifyMessageList = new ArrayList<>();
              for (LZModelsPtlbuf.likeNotifyMessage likeNotifyMessage : likeNotifyMessages) {
                likeNotifyMessageList.add(LikeNotifyMessage.copyFrom(likeNotifyMessage));
              }
              if (response.hasPerformanceId()) {
                performanceId = response.getPerformanceId();
              }
              if (response.hasTimestamp()) {
                timestamp = response.getTimestamp();
              }
              if (response.hasIsLastPage()) {
                view.setIsLastPage(response.getIsLastPage() == 1);
              }
              if (type == 1) {
                view.updateDataList(likeNotifyMessageList);
              } else {
                view.addMoreDataList(likeNotifyMessageList);
              }
              hasLoadedData = true;
            }
            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            view.handleFailed();
            hasLoadedData = false;
          }
        });
  }

  @Override
  public void sendReplyCommentScene(BaseFragment baseFragment,
      CommentNotifyMessage commentNotifyMessage, String content) {
    // Without a target message or with empty reply text, nothing is sent.
    if (commentNotifyMessage == null || TextUtils.isEmpty(content)) {
      return;
    }
    // The notification's targetId is sent as the voice id the reply belongs to.
    long voiceId = commentNotifyMessage.targetId;
    long commentId = commentNotifyMessage.commentId;
    int type = 0;
    // only these comment types are passed on, any other becomes 0
    switch (commentNotifyMessage.type) {
      case 1:
        type = 1;
        break;
      case 3:
        type = 3;
        break;
      case 4:
        type = 4;
        break;
      case 5:
        type = 5;
        break;
    }
    IVoiceModuleService voiceModuleService = ServiceLocator.VoiceServices.voiceModule;
    // If no voice module is registered, the reply is silently dropped.
    if (voiceModuleService != null) {
      voiceModuleService.sendITReplyVoiceCommentScene(baseFragment,
          1,
          voiceId,
          commentId,
          content,
          type,
          new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>>() {
            @Override
            public void onSucceed(
                SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment> result) {
              // Only success gives feedback; a failure gets nothing beyond the base observer's
              // default handling.
              view.showToast(AppContext.getContext().getResources().getString(R.string.reply_comment_success));
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
              super.onFailed(exception);
            }
          });
    }
  }

  @Override
  public void sendReportCommentScene(BaseFragment baseFragment, String content) {
    // Sends content through the voice module's feedback scene. Content is not checked for
    // emptiness, and only success shows a toast.
    IVoiceModuleService voiceModuleService = ServiceLocator.VoiceServices.voiceModule;
    if (voiceModuleService != null) {
      voiceModuleService.sendITFeedbackScene(baseFragment,
          "",
          content,
          null,
          new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>>() {
            @Override
            public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseFeedBack> sceneResult) {
              view.showToast(AppContext.getContext().getResources().getString(R.string.report_comment_success));
            }
          });
    }
  }

  @Override
  public void sendRemoveGeneralCommentScene(int type, long commentId) {
    // Deletes a comment by type and id. On rcode 0 the view shows a success toast and removes
    // commentId from its list. A server prompt is then shown too, so both toasts can appear.
    MessageSceneWrapper.getInstance()
        .getGeneralCommentRemove(type, commentId)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .doOnTerminate(new Action() {
          @Override public void run() throws Exception {
            LzLogger.log((Object) "lihb sendRemoveGeneralCommentScene doOnTerminate");
          }
        })
        .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseGeneralCommentRemove>>() {
          @Override
          public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseGeneralCommentRemove> result) {
            LZCommonBusinessPtlbuf.ResponseGeneralCommentRemove response = result.getResponse();
            if (response.getRcode() == 0) {
              view.showToast(AppContext.getContext().getResources().getString(R.string.del_comment_success));
              view.delCommentSuccess(commentId);
            }
            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            // Failure is left to the base observer, so the view's list is not changed.
            super.onFailed(exception);
          }
        });
  }
}
