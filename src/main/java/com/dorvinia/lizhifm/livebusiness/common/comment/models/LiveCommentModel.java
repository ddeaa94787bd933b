/*
 * Implements the comment list model by wrapping two network scenes, comment sync and live user
 * info, in Observables built with Observable.create. Nothing is sent until subscription; each
 * subscribe then registers an end listener for the scene's op code and sends the scene, and the
 * listener turns the result into onNext, onError or onComplete. Both scenes are built with the
 * liveId field, so setLiveId must run before subscribing. getLocalLiveCommentUserInfo builds a
 * comment for the logged-in user, taking the user from LiveUserCache or building one from
 * SimpleUser when the cache has none.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.models;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.comment.component.LiveChatListComponent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.SyncLiveCommentsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class LiveCommentModel extends BaseModel implements LiveChatListComponent.IModel {

  //直播Id
  private long liveId;

  @Override
  public void setLiveId(long liveId) {
    // Read when each scene is built, not when the Observable is created, so the value at
    // subscription time is what gets sent.
    this.liveId = liveId;
  }

  /**
   * 获取评论图片信息
   */
  @Override
  public Observable<List<LZModelsPtlbuf.generalCommentProperty>> checkImageComment(
      List<Long> serverIds) {
    // Cold Observable: every subscription sends a new sync request.
    return Observable
        .create(new ObservableOnSubscribe<List<LZModelsPtlbuf.generalCommentProperty>>() {
          @Override
          public void subscribe(ObservableEmitter<List<LZModelsPtlbuf.generalCommentProperty>> e)
              throws Exception {
            loadSyncComments(serverIds, e);
          }
        });
  }

  @Override
  public Observable<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> addFollowGuideMessage(
      String text, long toId) {
    return fetchLiveUserInfo(toId);
  }


  /**
   * 拉取直播用户信息
   */
  @Override
  public Observable<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> fetchLiveUserInfo(long userId) {
    return Observable
        .create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveUserInfo>() {
          @Override
          public void subscribe(
              ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> emitter)
              throws Exception {
            loadUserInfo(userId, emitter);
          }
        });
  }

  /**
   * 获取评论用户信息
   */
  @Override
  public Observable<LiveComment> getLiveCommentUserInfo() {
    return Observable.create(new ObservableOnSubscribe<LiveComment>() {
      @Override
      public void subscribe(ObservableEmitter<LiveComment> emitter) throws Exception {
        // Runs synchronously on subscribe and emits exactly one comment, then completes.
        emitter.onNext(getLocalLiveCommentUserInfo());
        emitter.onComplete();
      }
    });
  }


  /**
   * 加载同步数据
   */
  private void loadSyncComments(List<Long> serverIds,
      ObservableEmitter<List<LZModelsPtlbuf.generalCommentProperty>> emitter) {
    SyncLiveCommentsScene syncLiveCommentsScene = new SyncLiveCommentsScene(liveId, serverIds);
    // The listener is registered before send so the end callback for this request cannot arrive
    // unobserved.
    NetworkState.getNetCore().addNetSceneEndListener(4609, new SceneLifeCycle(syncLiveCommentsScene,
        this) {
      @Override
      public void end(int errType, int errCode, String errMsg, NetScene scene) {
        super.end(errType, errCode, errMsg, scene);
        if (scene.getCmdId() == 4609) {
          //判断是否是有效的网络错误
          if ((errType != 0
              &&
              errType != 4)
              ||
              errCode >= 246) {
            emitter.onError(new Exception(errMsg));
          } else {
            LZLiveBusinessPtlbuf.ResponseSyncLiveComments responseSyncLiveComments = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLiveCommentsScene) ((SyncLiveCommentsScene) scene).reqResp
                .getResponse()).response;
            // A missing response or one without an rcode completes with no item, so subscribers
            // see an empty stream rather than an error.
            if (responseSyncLiveComments != null && responseSyncLiveComments.hasRcode()) {
              // Only rcode 0 with at least one property emits the list; a non-zero rcode or an
              // empty list just completes.
              if (responseSyncLiveComments.getRcode() == 0
                  && responseSyncLiveComments.getPropertiesCount() > 0) {
                List<LZModelsPtlbuf.generalCommentProperty> properties = responseSyncLiveComments
                    .getPropertiesList();
                emitter.onNext(properties);
                emitter.onComplete();
              } else {
                emitter.onComplete();
              }
            } else {
              emitter.onComplete();
            }
          }
        }
      }
    });
    NetworkState.getNetCore().send(syncLiveCommentsScene);
  }

  /**
   * 请求直播用户信息
   */
  private void loadUserInfo(long userId,
      ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> emitter) {

    // The third constructor argument is passed as null.
    LiveUserInfoScene liveUserInfoScene = new LiveUserInfoScene(liveId, userId, null);
    NetworkState.getNetCore().addNetSceneEndListener(4614, new SceneLifeCycle(liveUserInfoScene,
        this) {
      @Override
      public void end(int errType, int errCode, String errMsg, NetScene scene) {
        super.end(errType, errCode, errMsg, scene);
        // Compares by identity, so only the end of this exact scene instance reaches this emitter.
        if (scene == liveUserInfoScene) {
          // The listener removes itself on its own scene's end, so later scenes with this op do
          // not reach this emitter.
          NetworkState.getNetCore().removeNetSceneEndListener(4614, this);
          //判断是否是有效的网络错误
          if ((errType != 0
              &&
              errType != 4)
              ||
              errCode >= 246) {
            emitter.onError(new Exception(errMsg));
          } else {
            LZLiveBusinessPtlbuf.ResponseLiveUserInfo response = ((LiveUserInfoScene) scene)
                .getUserInfoResponse();
            // A null response completes without an item, so downstream code must handle an empty
            // result.
            if (response != null) {
              emitter.onNext(response);
            }
            emitter.onComplete();
          }
        }
      }
    });
    NetworkState.getNetCore().send(liveUserInfoScene);
  }

  /**
   * 获取本地当前用户的评论信息
   */
  @Override
  public LiveComment getLocalLiveCommentUserInfo() {
    LiveComment liveComment = new LiveComment();
    // localId holds the live id here, not a comment id.
    liveComment.localId = liveId;
    liveComment.hasPhoto = true;
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    // Stays 0 when there is no session database or nobody is logged in, and that 0 is then used
    // for the cache lookup.
    long userId = 0;
    if (sessionDBHelper != null && sessionDBHelper.isLoggedIn()) {
      userId = sessionDBHelper.getUid();
    }
    liveComment.user = LiveUserCache.getInstance().getUser(userId);
    if (liveComment.user == null) {
      // Cache miss: falls back to a user built from SimpleUser so the comment always has a
      // non-null user.
      liveComment.user = buildLocalUser(userId);
    }
    return liveComment;
  }

  /**
   * 构建用户信息
   */
  private LiveUser buildLocalUser(long userId) {
    LiveUser liveUser = new LiveUser(userId);
    SimpleUser user = new SimpleUser(userId);
    // Copies name and gender from SimpleUser; the portrait is set only when both portrait and its
    // thumb are present, otherwise it keeps LiveUser's default.
    liveUser.name = user.name;
    liveUser.gender = user.gender;
    if (user.portrait != null && user.portrait.thumb != null) {
      liveUser.portrait = user.portrait.thumb.file;
    }
    return liveUser;
  }


}
