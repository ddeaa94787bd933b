/*
 * Drives a station detail screen: it loads the station header, the theme post and a paged post
 * list through StationScene requests, and handles like, join, exit, report, pin and delete actions
 * by sending requests and passing results or toasts to the view. loadHeader stores the Station
 * that loadPosts later reads for its station id, so the header must load successfully before posts
 * are requested. Paging state (postPerformanceId, lastPageReached, loadingInProgress) is kept
 * across loadPosts calls. Join and exit requests share one disposable so either can be cancelled.
 * Successful actions also post EventBus events for other screens.
 */
package com.dorvinia.lizhifm.station.detail.presenters;

import android.util.LongSparseArray;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ThemePost;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.StationDetailItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.ThemePostItem;
import com.dorvinia.lizhifm.station.postinfo.event.PostLaudEvent;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLaudCommentInfo;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for one station, fixed at construction; the same view object receives every result and
 * is also the lifecycle owner passed to bindFragment, which ends each request at the chosen
 * fragment event.
 */
@NBSInstrumented
public class StationDetailPresenter implements StationDetailContract.Presenter {

  /**
   * Id used by the header, theme, join, exit and report requests; loadPosts uses the loaded
   * station's id instead.
   */
  private final long stationId;
  private StationDetailContract.View view;
  /**
   * Null until a header response with rcode 0 carries a station; replaced on each successful
   * loadHeader.
   */
  private Station station;
  /**
   * Set when a post-list request subscribes and cleared in its doFinally, so callers can use
   * isLoading to avoid starting a second page load.
   */
  private boolean loadingInProgress;
  /**
   * Empty for the first theme request, then replaced by the id returned in each response and sent
   * with the next one.
   */
  private String themePerformanceId = "";
  /**
   * Reset to null when page 1 is requested, then set from each post-list response so the next page
   * continues from it; for example page 1 is sent with null, the response returns id X, and page 2
   * is sent with X.
   */
  private String postPerformanceId = "";
  /**
   * Updated only when a post-list response carries the flag, so it keeps the previous value
   * otherwise.
   */
  private boolean lastPageReached;
  /**
   * Taken from the header response's exit time; a value above zero makes hasJoinStationBefore
   * return true.
   */
  private long joinStationTime;
  private Disposable joinDisposable;//申请加入或者退出群时的pending,方便取消
  /**
   * Registers itself with the view right away, so the view can call back into this presenter once
   * it is constructed.
   */
  public StationDetailPresenter(StationDetailContract.View view, long stationId) {
    this.view = view;
    this.stationId = stationId;
    this.view.setPresenter(this);
  }

  /**
   * Returns null until loadHeader has succeeded.
   */
  public Station getStation() {
    return station;
  }

  @Override
  public void loadHeader(boolean auto) {
    long mineUserId = SessionDbHolder.getSessionDb().getUid();

    SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStation>> stationObserver =
        new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStation>>() {
          @Override public void onSucceed(
              SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStation> result) {
            LZPodcastBusinessPtlbuf.ResponseLizhiStation response = result.getResponse();
            // Responses without an rcode, and rcodes other than 0 and 1, leave the view unchanged.
            if (response.hasRcode()) {
              switch (response.getRcode()) {
                case 0:
                  if (response.hasStation()) {
                    station = new Station(response.getStation());
                    // When the response has no exit time, joinStationTime keeps its previous
                    // value.
                    if (response.hasExitTime()) {
                      joinStationTime = response.getExitTime();
                    }
                    StationDetailItem item = new StationDetailItem();
                    item.station = station;
                    view.setHeaderAndBottomData(item);
                    // Header data is set before handleFailed(true) and the auto-join, so the view
                    // already has the station when the join request runs.
                    view.handleFailed(true);
                    autoJoinStation(station, auto);
                  } else {
                    handleEmptyStation(response);
                  }

                  break;

                case 1:
                  handleEmptyStation(response);
                  break;
              }
            }
          }

          // Transport failures report false to the view, while success above reports true.
          @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            super.onFailed(sceneException);
            view.handleFailed(false);
          }
        };
    // Bound to DESTROY_VIEW like the theme and post lists, so the load stops when the fragment's
    // view is destroyed; the action requests below are bound to DESTROY instead.
    StationScene.getInstance()
        .getStation(stationId, mineUserId)
        .bindFragment(view, FragmentEvent.DESTROY_VIEW)
        .execute()
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override public void accept(Disposable disposable) throws Exception {
          }
        })
        .doFinally(new Action() {
          @Override public void run() throws Exception {
          }
        })
        .subscribe(stationObserver);
  }

  /**
   * Shows the empty state and stops the refresh indicator; a toast is added only when the response
   * carries a prompt message.
   */
  private void handleEmptyStation(LZPodcastBusinessPtlbuf.ResponseLizhiStation response) {
    view.showEmptyStation();
    view.stopRefresh();
    if (response.hasPrompt() && response.getPrompt().hasMsg()) {
      view.showToast(response.getPrompt().getMsg());
    }
  }

  private void autoJoinStation(Station station, boolean auto) {
    // Requires both the auto flag and role 0, so a manual refresh or another role never triggers a
    // join.
    if (auto && station.role == 0) {
      requestJoinStation();
    }
  }

  @Override
  public void loadTheme() {
    StationScene.getInstance()
        .getThemePostList(stationId, themePerformanceId, 1, 1)
        .bindFragment(view, FragmentEvent.DESTROY_VIEW)
        .execute()
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseStationThemePostList>>() {
          @Override public void onSucceed(
              SceneResult<LZPodcastBusinessPtlbuf.ResponseStationThemePostList> result) {
            LZPodcastBusinessPtlbuf.ResponseStationThemePostList response = result.getResponse();
            // Only rcode 0 updates the view; any other code leaves the theme area as it was.
            switch (response.getRcode()) {
              case 0:
                ThemePostItem item = new ThemePostItem();
                // themeIndex takes the total theme count, while only the first entry of the
                // returned list becomes the displayed theme post.
                item.themeIndex = response.getThemePostCount();
                // With an empty list, themePost is left unset on the new item.
                if (response.getPostListsCount() > 0) {
                  item.themePost =
                      new ThemePost(response.getPostListsList().get(0));
                }
                view.setThemeData(item);
                if (response.hasPerformanceId()) {
                  themePerformanceId = response.getPerformanceId();
                }
                break;
            }
          }

          @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            super.onFailed(sceneException);
          }
        });
  }

  /**
   * page 1 starts a fresh list; offset is passed to the request as given.
   */
  @Override public void loadPosts(int page, int offset) {
    if (page == 1) {
      postPerformanceId = null;
    }
    // Reads station.stationId, so it depends on loadHeader having stored a station first.
    StationScene.getInstance()
        .getPostList(station.stationId, 0, postPerformanceId, 1, page, offset)
        .bindFragment(view, FragmentEvent.DESTROY_VIEW)
        .execute()
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override public void accept(Disposable disposable) throws Exception {
            loadingInProgress = true;
          }
        })
        .doFinally(new Action() {
          @Override public void run() throws Exception {
            loadingInProgress = false;
            view.stopRefresh();
          }
        })
        .subscribe(
            new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseStationPostList>>() {
              @Override public void onSucceed(
                  SceneResult<LZPodcastBusinessPtlbuf.ResponseStationPostList> responseStationPostListSceneResult) {
                LZPodcastBusinessPtlbuf.ResponseStationPostList response =
                    responseStationPostListSceneResult.getResponse();

                if (response.hasRcode()) {
                  switch (response.getRcode()) {
                    case 0:
                      List<LZModelsPtlbuf.stationPostListItem> infos =
                          response.getStationPostListList();

                      // Stays null when the response has no laud/comment info, in which case every
                      // item is built with null info.
                      LongSparseArray<PostLaudCommentInfo> laudComListArray = null;
                      if (response.getPunchLaudCommentInfoCount() > 0) {
                        laudComListArray = new LongSparseArray<>();
                        for (LZModelsPtlbuf.punchLaudCommentInfo laudComment : response
                            .getPunchLaudCommentInfoList()) {
                          PostLaudCommentInfo laudComList = new PostLaudCommentInfo(laudComment);
                          // Keyed by post id for the lookup below; if two entries share a post id,
                          // LongSparseArray keeps the later one.
                          laudComListArray.append(laudComment.getPostId(), laudComList);
                        }
                      }
                      List<BasePostItem> items = new ArrayList<>();
                      for (LZModelsPtlbuf.stationPostListItem info : infos) {
                        // List entries without a post are skipped.
                        if (info.hasPost()) {
                          Post post = new Post(info.getPost());
                          PostLaudCommentInfo laudComList = null;
                          if (laudComListArray != null) {
                            laudComList = laudComListArray.get(post.postId);
                          }
                          BasePostItem tmpItem = null;
                          // The type string selects the item class; a type that matches none of
                          // the checks leaves tmpItem null and the post is dropped.
                          String type = BasePostItem.getSimpleTextType(post);
                          if (type.equals("simple_text")) {
                            tmpItem = new TextPostItem(post, laudComList);
                          }
                          if (type.equals("simple_text_image")) {
                            tmpItem = new TextImagePostItem(post, laudComList);
                          }
                          if (type.equals("simple_text_image_voice")) {
                            tmpItem = new TextImageVoicePostItem(post, laudComList);
                          }
                          if (type.equals("simple_text_voice")) {
                            tmpItem = new TextVoicePostItem(post, laudComList);
                          }
                          if (type.equals("simple_text")) {
                            tmpItem = new TextPostItem(post, laudComList);
                          }
                          if (tmpItem != null) {
                            items.add(tmpItem);
                          }
                        }
                      }
                      if (response.hasIsLastPage()) {
                        lastPageReached = response.getIsLastPage() == 1;
                      }
                      if (response.hasPerformanceId()) {
                        postPerformanceId = response.getPerformanceId();
                      }
                      // The second argument is true only for page 1, telling the view whether this
                      // batch is the first page; an empty items list is still passed on.
                      view.setPostListData(items, page == 1);
                      break;
                  }
                }
              }
            });
  }

  @Override public boolean isLoading() {
    return loadingInProgress;
  }

  @Override public boolean isLastPage() {
    return lastPageReached;
  }

  /**
   * Does nothing for a null item or a post id of zero or less; it uses the item's own station id,
   * not this presenter's.
   */
  @Override public void likePost(boolean isLaud, final BasePostItem postItem) {
    if (postItem != null) {
      final long stationId = postItem.stationId;
      final long postId = postItem.postId;
      if (postId > 0) {
        // Liking sends action 0 and unliking sends action 1; the success branch below checks the
        // same value.
        final int action = isLaud ? 0 : 1;
        StationScene.getInstance()
            .laudPost(stationId, postId, 0, 0, action)
            .bindFragment(view, FragmentEvent.DESTROY)
            .execute()
            .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction>>() {
              @Override public void onSucceed(
                  SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> result) {
                LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction response =
                    result.getResponse();
                if (response.getRcode() == 0) {
                  // On success the item is changed in place: a like locks it and adds one to
                  // exCount, an unlike unlocks it and subtracts one, and a PostLaudEvent with the
                  // same direction is posted.
                  if (action == 0) {
                    postItem.lock();
                    postItem.exCount++;
                    EventBus.getDefault().post(new PostLaudEvent(postId, true));
                  } else {
                    postItem.unlock();
                    postItem.exCount--;
                    EventBus.getDefault().post(new PostLaudEvent(postId, false));
                  }
                }
                // The server prompt is shown whether or not the rcode was 0.
                if (response.hasPrompt()) {
                  view.showToast(response.getPrompt().getMsg());
                }
              }

              @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                // Network failure shows a fixed like-failed message and leaves the item unchanged.
                super.onFailed(sceneException);
                view.showToast(
                    AppContext.getContext().getResources().getString(R.string.post_info_laud_failed));
              }
            });
      }
    }
  }

  @Override public void requestJoinStation() {
    StationScene.getInstance()
        .joinStation(stationId, null)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .doOnSubscribe(new Consumer<Disposable>() {
          // Storing the disposable lets cancelJoinStationRequest stop this request; the exit
          // request writes to the same field, so only the most recently started one can be
          // cancelled.
          @Override public void accept(Disposable disposable) throws Exception {
            joinDisposable = disposable;
            view.showRequestJoinStationProgressDialog();
          }
        })
        .doOnTerminate(new Action() {
          @Override public void run() throws Exception {
            view.hideRequestJoinStationProgressDialog();
          }
        })
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation>>() {
          @Override public void onSucceed(
              SceneResult<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation> result) {
            LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation response = result.getResponse();
            // On success the view refreshes and three ValueHolder events are posted for other
            // subscribers; the prompt below is shown for any rcode.
            if (response.getRcode() == 0) {
              view.startRefresh(false);
              EventBus.getDefault().post(new ValueHolder(2));
              EventBus.getDefault().post(new ValueHolder(5));
              EventBus.getDefault().post(new ValueHolder(7));
            }
            if (response.hasPrompt()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            super.onFailed(sceneException);
            view.showToast(AppContext.getContext()
                .getResources()
                .getString(R.string.station_detail_cannot_join_station));
          }
        });
  }

  /**
   * Follows the same flow as requestJoinStation, sharing its progress dialog and disposable field.
   */
  @Override public void requestExitStation() {
    StationScene.getInstance()
        .exitStation(stationId)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override public void accept(Disposable disposable) throws Exception {
            joinDisposable = disposable;
            view.showRequestJoinStationProgressDialog();
          }
        })
        .doOnTerminate(new Action() {
          @Override public void run() throws Exception {
            view.hideRequestJoinStationProgressDialog();
          }
        })
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseExitLizhiStation>>() {
          @Override public void onSucceed(
              SceneResult<LZPodcastBusinessPtlbuf.ResponseExitLizhiStation> result) {
            LZPodcastBusinessPtlbuf.ResponseExitLizhiStation response = result.getResponse();
            // On success a single ValueHolder event is posted and the view leaves for the user's
            // station list.
            if (response.getRcode() == 0) {
              EventBus.getDefault().post(new ValueHolder(5));
              view.goToMyStationListFragment();
            }
            if (response.hasPrompt()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            super.onFailed(sceneException);
            view.showToast(AppContext.getContext()
                .getResources()
                .getString(R.string.station_detail_cannot_exit_station));
          }
        });
  }

  /**
   * Does nothing if neither join nor exit has subscribed yet.
   */
  @Override public void cancelJoinStationRequest() {
    if (joinDisposable != null) {
      joinDisposable.dispose();
    }
  }

  @Override public long getStationId() {
    return stationId;
  }

  /**
   * When stationId is not positive the feedback extra is an empty JSON object; nothing is sent if
   * the voice module is not registered.
   */
  @Override public void reportStation() {
    try {
      JSONObject extra = new JSONObject();
      if (stationId > 0) {
        extra.put("type", 14);
        extra.put("stationId", stationId);
      }
      // Serialises the JSON object to the string the feedback request carries.
      String extraStr = NBSJSONObjectInstrumentation.toString(extra);
      if (ServiceLocator.VoiceServices.voiceModule != null) {
        ServiceLocator.VoiceServices.voiceModule.sendITFeedbackScene(view, "", extraStr, null,
            new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>>() {
              @Override
              public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseFeedBack> result) {
                view.showToast(
                    AppContext.getContext().getResources().getString(R.string.post_info_report_post_success));
              }

              @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                view.showToast(
                    AppContext.getContext().getResources().getString(R.string.post_info_report_post_failed));
              }
            });
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  /**
   * The extra gets its type and post id only when this presenter's stationId is positive,
   * otherwise an empty object is sent.
   */
  @Override public void reportPost(long postId) {
    try {
      JSONObject extra = new JSONObject();
      if (stationId > 0) {
        extra.put("type", 15);
        extra.put("postId", postId);
      }

      String extraStr = NBSJSONObjectInstrumentation.toString(extra);
      // Unlike reportStation, this calls the voice module without first checking it for null.
      ServiceLocator.VoiceServices.voiceModule.sendITFeedbackScene(view, "", extraStr, null,
          new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>>() {
            @Override public void onSucceed(
                SceneResult<LZUserCommonPtlbuf.ResponseFeedBack> sceneResult) {
              view.showToast(
                  AppContext.getContext().getResources().getString(R.string.post_info_report_post_success));
            }

            @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
              super.onFailed(sceneException);
              view.showToast(
                  AppContext.getContext().getResources().getString(R.string.post_info_report_post_failed));
            }
          });
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  /**
   * Pinning sends flag 1 and unpinning sends 0; the same flag chooses the view callback on success
   * and the failure text otherwise.
   */
  @Override public void setTopPost(boolean isTop, long postId) {
    final int flag = isTop ? 1 : 0;
    StationScene.getInstance()
        .setTopPost(postId, flag)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSetTopPost>>() {
          @Override
          public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSetTopPost> wrapper) {
            LZPodcastBusinessPtlbuf.ResponseSetTopPost response = wrapper.getResponse();
            if (response.getRcode() == 0) {
              if (flag == 1) {
                view.loadPost(true);
              } else {
                view.loadPost(false);
              }
            } else {
              if (response.hasPrompt()) {
                view.showToast(response.getPrompt().getMsg());
              } else {
                showSetTopFailedToast(flag);
              }
            }
          }

          @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            super.onFailed(sceneException);
            showSetTopFailedToast(flag);
          }
        });
  }

  /**
   * voiceId is used only after a successful delete, to stop that audio if it is the one currently
   * playing.
   */
  @Override public void deletePost(long postId, long voiceId) {
    StationScene.getInstance()
        .managePost(postId)
        .bindFragment(view, FragmentEvent.DESTROY)
        .execute()
        .subscribe(
            new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost>>() {
              @Override public void onSucceed(
                  SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost> sceneResultSceneResult) {
                LZPodcastBusinessPtlbuf.ResponseManageLizhiPost response =
                    sceneResultSceneResult.getResponse();
                // The list refresh is started before the player check; the prompt is shown for any
                // rcode.
                if (response.getRcode() == 0) {
                  view.startRefresh(true);
                  stopAudioIfPlaying(voiceId);
                }
                if (response.hasPrompt()) {
                  view.showToast(response.getPrompt().getMsg());
                }
              }

              @Override public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                view.showToast(
                    AppContext.getContext().getResources().getString(R.string.post_info_delete_failed));
              }
            });
  }

  /**
   * 停止正在播放的这条声音
   * @param voiceId
   */
  private void stopAudioIfPlaying(long voiceId) {
    // Ids of zero or less skip the check; the player is released only when its current short audio
    // has this id and is playing, so a paused or different audio is left alone.
    if (voiceId > 0) {
      ISimpleMediaPlayerService mService = ServiceLocator.VoiceServices.simpleMediaPlayer;
      ShortAudio shortAudio = mService.getCurShortAudio();
      if (shortAudio != null && shortAudio.audioId == voiceId && mService.isPlaying()) {
        mService.release();
      }
    }
  }

  @Override public boolean hasJoinStationBefore() {
    return joinStationTime > 0;
  }

  /**
   * Reports membership as true while no station is loaded; afterwards only role 1 counts.
   */
  @Override public boolean isUserIsMember() {
    return station == null ? true : station.role == 1;
  }

  /**
   * Flag 1 shows the set-top failure text and any other flag the cancel-set-top failure text,
   * matching the flag built in setTopPost.
   */
  public void showSetTopFailedToast(int flag) {
    if (flag == 1) {
      view.showToast(
          AppContext.getContext().getResources().getString(R.string.post_info_set_top_failed));
    } else {
      view.showToast(AppContext.getContext()
          .getResources()
          .getString(R.string.post_info_cancel_set_top_failed));
    }
  }
}
