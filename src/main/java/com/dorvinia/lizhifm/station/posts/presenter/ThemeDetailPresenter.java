/*
 * Drives a post detail screen: it loads one post's detail and a paged list of the posts under it,
 * and handles delete, report, like, pin and sort actions by calling StationScene or the voice
 * module, then updating the view or posting EventBus events. On refresh the detail request and the
 * list request run at the same time, and the shared flags detailLoading and requestDone let
 * whichever finishes last clear loading and stop the refresh indicator. Paging does not count
 * pages: page 1 clears performanceId, and later pages send the performanceId the server last
 * returned. The sort order is read from per-user preferences when the presenter is built and saved
 * again when it changes.
 */
package com.dorvinia.lizhifm.station.posts.presenter;

import android.util.LongSparseArray;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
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
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.preference.PostListPreferences;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.common.utils.StationUtils;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.postinfo.data.PostLikeState;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLaudCommentInfo;
import com.dorvinia.lizhifm.station.posts.data.PostRank;
import com.dorvinia.lizhifm.station.posts.component.IThemeDetailComponent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ThemeDetailPresenter implements IThemeDetailComponent.IPresenter {

  /**
   * Id of the post shown in the detail; it is used for the detail request, the list request,
   * deleting this post and reporting it.
   */
  private final long postId;
  private final IThemeDetailComponent.IView view;
  /**
   * Not final because handlePostList fills it from the first listed post when the presenter was
   * built with 0.
   */
  private long stationId;
  /**
   * Stays null until a detail request returns a post, so ifCurrentUserIsStationOwner and canDelete
   * return false before then.
   */
  private Post post;
  /**
   * 请求底部deatail数据是否成功
   */
  private boolean postLoaded;
  /**
   * 列表是否在加载中
   */
  private boolean loading;
  /**
   * 列表是否加载完毕
   */
  private boolean lastPage;
  /**
   * 底部帖子排序方式 0: 按时间排序，1:按热度排序
   */
  private int sortOrder;
  /**
   * 用来判断底部列表的二次拉取
   */
  private String performanceId = "";
  /**
   * 加载完毕标识
   */
  private boolean requestDone;
  /**
   * 详情请求是否在加载中
   */
  private boolean detailLoading;


  /**
   * The preference key includes the current user id, so each account keeps its own sort choice,
   * and 1 is the default when nothing is saved.
   */
  public ThemeDetailPresenter(IThemeDetailComponent.IView view, long stationId, long postId) {
    this.view = view;
    this.postId = postId;
    this.stationId = stationId;
    sortOrder = PostListPreferences.getInt("station_theme_detail_post_list_sort_order_by_" + StationUtils.getCurrentUserId(),
            1);
  }

  /**
   * 请求post数据
   */
  private void loadPostDetail() {
    // Set before the request starts, so a list request that finishes first sees the detail still
    // pending and leaves the refresh indicator running.
    detailLoading = true;
    StationScene.getInstance().getPostInfo(postId)
        .bindActivity(view, ActivityEvent.DESTROY)
        .execute()
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            // Of the two parallel requests, the one that finishes last stops the refresh. For
            // example, if the list finishes first, it sets requestDone while detailLoading is
            // still true and leaves loading alone; this block then sees requestDone and clears
            // loading and the indicator.
            detailLoading = false;
            if (requestDone) {
              loading = false;
              view.stopRefresh();
            }
          }
        }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost>>() {
      @Override
      public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiPost> sceneResult) {
        final LZPodcastBusinessPtlbuf.ResponseLizhiPost responsePost = sceneResult.getResponse();
        // A response without a post changes nothing, so postLoaded stays false and the next
        // refreshData asks for the detail again.
        if (responsePost.hasPost()) {
          postLoaded = true;
          post = new Post(responsePost.getPost());
          view.setDetailInfo(post);
          //展示底部布局
          view.handleFailed(true);
        }
      }

      @Override
      public void onFailed(BaseSceneWrapper.SceneException exception) {
        super.onFailed(exception);
        // Passing false reports the failure to the view; the list request reports its own
        // first-page failure the same way.
        view.handleFailed(false);
      }
    });
  }

  @Override
  public void refreshData() {
    // The detail is fetched only while it has not loaded yet, but the list always restarts at page
    // 1 and replaces what is shown.
    if (!postLoaded) {
      loadPostDetail();
    }
    loadPage(1);
  }

  @Override
  public void forceRefreshAllData() {
    // Clearing the flag makes refreshData reload the detail as well as the first page of the list.
    postLoaded = false;
    refreshData();
  }

  @Override
  public void loadMoreData() {
    // Every load-more call passes 2; because loadPage only resets performanceId for page 1, the
    // next page is chosen by the stored performanceId, not by this number.
    loadPage(2);
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public boolean isLastPage() {
    return lastPage;
  }

  @Override
  public Post getPost() {
    return post;
  }

  @Override
  public boolean ifCurrentUserIsStationOwner() {
    // The owner check is only a comparison of the loaded post's role with 2, so it is false until
    // the detail arrives.
    return post != null && post.role == 2;
  }

  @Override
  public boolean canDelete() {
    return post != null && post.canDelete();
  }

  @Override
  public void deletePost() {
    // Deletes the post this screen shows; on success the screen closes and other listeners are
    // told through EventBus, as the comments below describe.
    StationScene.getInstance().managePost(postId)
        .bindActivity(view, ActivityEvent.DESTROY)
        .execute()
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost>>() {
          @Override
          public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost> sceneResult) {
            final LZPodcastBusinessPtlbuf.ResponseManageLizhiPost response = sceneResult.getResponse();
            // The screen only closes and both events are only posted when rcode is 0. The prompt
            // is shown whatever the rcode was.
            if (response.getRcode() == 0) {
              view.finishActivity();
              //通知删除帖子
              EventBus.getDefault().post(new ValueHolder(1,-1));
              //通知删除帖子
              EventBus.getDefault().post(new ValueHolder(10,postId));
            }

            if (response.hasPrompt()) {
              view.showToast(response.getPrompt().getMsg());
            }

          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_delete_failed));
          }
        });
  }

  /**
   * 删除评论
   *
   * @param commentPostId
   * @param audioId
   */
  @Override
  public void deletePost(final long commentPostId, final long audioId) {
    // Deletes a post in the list under the detail; commentPostId is the one sent to the server,
    // and audioId is used only to stop its audio if that audio is playing.
    StationScene.getInstance().managePost(commentPostId)
        .bindActivity(view, ActivityEvent.DESTROY)
        .execute()
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost>>() {
          @Override
          public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost> sceneResult) {
            final LZPodcastBusinessPtlbuf.ResponseManageLizhiPost response = sceneResult.getResponse();
            if (response.getRcode() == 0) {
              stopPlayingAudio(audioId);
              // The detail is marked stale so refreshData reloads it along with page 1, and the
              // list no longer holds the deleted item.
              postLoaded = false;
              refreshData();
              EventBus.getDefault().post(new ValueHolder(1,-1));
            }
            if (response.hasPrompt()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_delete_failed));
          }
        });
  }
  /**
   * Does nothing for an audioId of 0 or less; otherwise it releases the shared short-audio player
   * only when the audio it holds has the same id and is playing, so other audio keeps going.
   */
  private void stopPlayingAudio(long audioId) {
    if (audioId > 0) {
      ISimpleMediaPlayerService iSimpleMediaPlayerService =
          ServiceLocator.VoiceServices.simpleMediaPlayer;
      ShortAudio shortAudio = iSimpleMediaPlayerService.getCurShortAudio();
      if (shortAudio != null &&
          shortAudio.audioId == audioId &&
          iSimpleMediaPlayerService.isPlaying()) {
        iSimpleMediaPlayerService.release();
      }
    }
  }

  @Override
  public void reportPost() {
    try {
      JSONObject extraObject = new JSONObject();
      // When postId is 0 or less no fields are added, and the empty JSON object is still sent as
      // the extra data.
      if (postId > 0) {
        extraObject.put("type", 15);
        extraObject.put("postId", postId);
      }
      // Serializes the extra object to its JSON string through the instrumentation helper.
      String extraReportString = NBSJSONObjectInstrumentation.toString(extraObject);
      ServiceLocator.VoiceServices.voiceModule.sendITFeedbackSceneFromActivity(
          view,
          "",
          extraReportString,
          null,
          new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>>() {
            @Override
            public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseFeedBack> sceneResult) {
              view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_report_post_success));
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
              super.onFailed(exception);
              view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_report_post_failed));
            }
          }
      );
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }


  @Override
  public void reportPost(long commentId) {
    try {
      JSONObject extraObject = new JSONObject();
      // Here the type and id fields are added only when stationId is above 0, and the id written
      // is the commentId argument.
      if (stationId > 0) {
        extraObject.put("type", 15);
        extraObject.put("postId", commentId);
      }
      String extraReportString = NBSJSONObjectInstrumentation.toString(extraObject);
      // If the voice module is absent nothing is sent and no toast is shown.
      if (ServiceLocator.VoiceServices.voiceModule != null) {
        ServiceLocator.VoiceServices.voiceModule.sendITFeedbackSceneFromActivity(
            view,
            "",
            extraReportString,
            null,
            new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseFeedBack>>() {
              @Override
              public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseFeedBack> sceneResult) {
                view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_report_post_success));
              }

              @Override
              public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_report_post_failed));
              }
            }
        );
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }

  /**
   * 点赞/取消点赞
   *
   * @param shouldUp
   * @param stationId
   * @param postId
   */
  @Override
  public void likePost(final boolean shouldUp, long stationId, final long postId) {
    // Only negative ids are ignored; 0 is still sent to the server.
    if (postId < 0) {
      return;
    }
    // The server flag is inverted from the argument: liking sends 0 and unliking sends 1.
    final int flag = shouldUp ? 0 : 1;
    StationScene.getInstance().laudPost(stationId, postId, 0, 0, flag)
        .bindActivity(view, ActivityEvent.DESTROY)
        .execute()
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction>>() {
          @Override
          public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> sceneResult) {
            final LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction response = sceneResult.getResponse();
            if (response.getRcode() == 0) {
              if (flag == 0) {
                // The new like state is broadcast with the post id, so any screen listing that
                // post can update its own like display.
                EventBus.getDefault().post(new PostLikeState(postId, true));
              } else {
                EventBus.getDefault().post(new PostLikeState(postId, false));
              }
            }
            if (response.hasPrompt()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_laud_failed));
          }
        });

  }

  @Override
  public void setTopPost(boolean shouldSetTop, long postId) {
    // 1 asks the server to pin the post and 0 to unpin it; the same flag later picks the failure
    // message.
    final int flag = shouldSetTop ? 1 : 0;
    StationScene.getInstance().setTopPost(postId, flag)
        .bindActivity(view, ActivityEvent.DESTROY)
        .execute()
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSetTopPost>>() {
          @Override
          public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSetTopPost> sceneResult) {
            final LZPodcastBusinessPtlbuf.ResponseSetTopPost response = sceneResult.getResponse();
            if (response.getRcode() == 0) {
              if (flag == 1) {
                // On success both cases reload the list from page 1, plus the detail if it has not
                // loaded, so the pinned order shows.
                refreshData();
              } else {
                refreshData();
              }
            }
            if (response.hasPrompt()) {
              view.showToast(response.getPrompt().getMsg());
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            showSetTopFailedToast(flag);
          }
        });
  }

  /**
   * A flag of 1 shows the pin-failed text; any other value shows the unpin-failed text.
   */
  public void showSetTopFailedToast(int flag) {
    if (flag == 1) {
      view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_set_top_failed));
    } else {
      view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_cancel_set_top_failed));
    }
  }


  @Override
  public void setSortOrder(int sortOrder) {
    // Only stores and saves the order under the per-user key; it does not reload the list, so
    // callers must trigger a refresh or postSortOrderChangeEvent themselves.
    this.sortOrder = sortOrder;
    PostListPreferences.saveInt("station_theme_detail_post_list_sort_order_by_" + StationUtils.getCurrentUserId(),
        this.sortOrder);

  }

  @Override
  public void postSortOrderChangeEvent() {
    // Broadcasts the current order as a PostRank event for listeners to react to.
    EventBus.getDefault().post(new PostRank(sortOrder));
  }

  @Override
  public boolean isOrderByTime() {
    // Only 0 means ordering by time; any other value counts as not by time.
    return sortOrder == 0;
  }

  /**
   * page is 1 for a fresh load and any other value for loading more; it also decides whether
   * results replace or extend the list and whether a failure is reported.
   */
  private void loadPage(final int page) {
    if (page == 1) {
      // Clearing the continuation id makes the server start from the first page instead of
      // continuing after the last batch.
      performanceId = "";
    }
    StationScene.getInstance().getPostList(
        stationId,
        postId,
        performanceId,
        3,
        page,
        sortOrder
    ).bindActivity(view, ActivityEvent.DESTROY)
        .execute()
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            // Runs when the request subscribes: loading blocks overlapping load-more calls through
            // isLoading, and clearing requestDone stops an earlier list result from ending a
            // detail request that is still running.
            loading = true;
            requestDone = false;
          }
        })
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            // Marks the list request as finished for the detail request's finally block. The flag
            // is reset when the next list request subscribes.
            requestDone = true;
            // If the detail request is still running, its finally block stops the refresh instead.
            if (!detailLoading) {
              loading = false;
              view.stopRefresh();
            }
          }
        })
        .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseStationPostList>>() {
          @Override
          public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseStationPostList> sceneResult) {
            // Page 1 results replace the shown list; later pages are added to it.
            handlePostList(sceneResult, page == 1);
            // The bottom layout is shown only once the detail has also loaded; otherwise the
            // detail success shows it later.
            if (postLoaded) {
              view.handleFailed(true);
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException exception) {
            super.onFailed(exception);
            // A failed load-more is silent and leaves the current list as it is; only a failed
            // first page is reported.
            if (page == 1) {
              view.handleFailed(false);
            }
          }
        });

  }

  /**
   * Only rcode 0 is handled; a missing or other rcode leaves the list, lastPage and performanceId
   * unchanged.
   */
  private void handlePostList(SceneResult<LZPodcastBusinessPtlbuf.ResponseStationPostList> sceneResult, boolean isClear) {
    final LZPodcastBusinessPtlbuf.ResponseStationPostList response = sceneResult.getResponse();
    if (response.hasRcode()) {
      switch (response.getRcode()) {
        case 0: {
          final List<BasePostItem> postItemList = new ArrayList<>();
          LongSparseArray<PostLaudCommentInfo> pclc;
          // Laud and comment info comes as a separate list, so it is indexed by post id to let
          // each post find its own entry; posts with no entry get null.
          if (response.getPunchLaudCommentInfoCount() > 0) {
            pclc = new LongSparseArray<>();
            for (LZModelsPtlbuf.punchLaudCommentInfo plci : response.getPunchLaudCommentInfoList()) {
              pclc.append(plci.getPostId(), new PostLaudCommentInfo(plci));
            }
          } else {
            pclc = null;
          }
          if (response.getStationPostListCount() > 0) {
            for (LZModelsPtlbuf.stationPostListItem item : response.getStationPostListList()) {
              if (item.hasPost()) {
                final Post post = new Post(item.getPost());
                // Only the first post fills a missing station id, and the value is then used by
                // later list requests.
                if (stationId == 0) {
                  stationId = post.stationId;
                }
                final PostLaudCommentInfo laudCommentInfo;
                if (pclc != null) {
                  laudCommentInfo = pclc.get(post.postId);
                } else {
                  laudCommentInfo = null;
                }
                // The type string selects the item class; a post whose type matches none of these
                // strings is left out of the list.
                String modelType = BasePostItem.getSimpleTextType(post);
                BasePostItem postItem = null;
                if (modelType.equals("simple_text")) {
                  postItem = new TextPostItem(post, laudCommentInfo);
                }
                if (modelType.equals("simple_text_image")) {
                  postItem = new TextImagePostItem(post, laudCommentInfo);
                }
                if (modelType.equals("simple_text_image_voice")) {
                  postItem = new TextImageVoicePostItem(post, laudCommentInfo);
                }
                if (modelType.equals("simple_text_voice")) {
                  postItem = new TextVoicePostItem(post, laudCommentInfo);
                }
                if (modelType.equals("simple_text")) {
                  postItem = new TextPostItem(post, laudCommentInfo);
                }
                if (postItem != null) {
                  postItemList.add(postItem);
                }
              }
            }
          }
          // Called even when no items were built, so an empty first page clears the shown list.
          view.setPostListData(postItemList, isClear);
          if (response.hasIsLastPage()) {
            // lastPage only changes when the response carries the field; isLastPage equal to 1
            // marks the end.
            lastPage = response.getIsLastPage() == 1;
          }
          if (response.hasPerformanceId()) {
            // Kept for the next load-more request, which sends it back to continue after this
            // batch.
            performanceId = response.getPerformanceId();
          }
          break;
        }
        default:
          break;
      }
    }
  }


}
