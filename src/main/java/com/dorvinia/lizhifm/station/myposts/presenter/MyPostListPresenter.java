/*
 * Fetches one station's post list page by page and sends like or unlike actions for single posts,
 * reporting results to the view. loadMyPosts keeps a paging cursor (performanceId) between calls:
 * a reload clears it, and each successful response may replace it, so the next load-more continues
 * after the last page. Each returned post is paired with its like/comment info by post id and
 * wrapped in a BasePostItem subclass chosen by its content type. Successful like results are
 * posted on the default EventBus instead of being written to the view, while like failures reach
 * the view as toasts.
 */
package com.dorvinia.lizhifm.station.myposts.presenter;

import android.util.LongSparseArray;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.myposts.component.IMyPostListComponent;
import com.dorvinia.lizhifm.station.postinfo.data.PostLikeState;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLaudCommentInfo;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPostListPresenter implements IMyPostListComponent.IPresenter {

    /**
     * Receives every callback and also bounds the lifetime of each request.
     */
    private IMyPostListComponent.IView view;
    private long stationId;
    /**
     * Paging cursor taken from the last response; null asks for the first page.
     */
    private String performanceId;


    public MyPostListPresenter(IMyPostListComponent.IView view, long stationId) {
        this.view = view;
        this.stationId = stationId;
    }

    // loadType 1 reloads from the first page, 2 loads the next page
    @Override
    public void loadMyPosts(int loadType) {
        if (loadType == 1) {
            // Clearing the cursor makes a reload start at the first page, even after several
            // load-mores.
            performanceId = null;
        }
        // loadType is sent to the server as well as used locally to decide between replacing and
        // appending.
        StationScene.getInstance().getPostList(stationId,
                0L,
                performanceId,
                2,
                loadType,
                0).bindActivity(view, ActivityEvent.DESTROY).execute().doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // Runs after the request ends, whether it succeeded or failed, so the view's
                // refreshing and loading flags are reset even when onSucceed returns early or
                // ignores a non-zero rcode.
                view.stopRefresh();

            }
        }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseStationPostList>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseStationPostList> result) {
                LZPodcastBusinessPtlbuf.ResponseStationPostList response = result.getResponse();
                // A response without rcode, or with any rcode other than 0, leaves the list and
                // the cursor unchanged; only stopRefresh reaches the view.
                if (!response.hasRcode()) return;
                switch (response.getRcode()) {
                    case 0:
                        List<LZModelsPtlbuf.stationPostListItem> stationPostListItems = response.getStationPostListList();
                        LongSparseArray<PostLaudCommentInfo> laudCommentInfoSparseArray = null;
                        int count = response.getPunchLaudCommentInfoCount();
                        // Like/comment info is indexed by post id only when the response has any;
                        // otherwise every item gets null info. A later entry for the same post id
                        // replaces an earlier one.
                        if (count > 0) {
                            laudCommentInfoSparseArray = new LongSparseArray<>();
                            for (LZModelsPtlbuf.punchLaudCommentInfo laudCommentInfo : response.getPunchLaudCommentInfoList()) {
                                PostLaudCommentInfo laudCommentInfo1 = new PostLaudCommentInfo(laudCommentInfo);
                                laudCommentInfoSparseArray.append(laudCommentInfo.getPostId(), laudCommentInfo1);
                            }
                        }
                        List<BasePostItem> items = new ArrayList<>();
                        for (LZModelsPtlbuf.stationPostListItem stationPostListItem : stationPostListItems) {
                            // Entries without a post are skipped, so a page can yield fewer items
                            // than entries.
                            if (!stationPostListItem.hasPost()) {
                                continue;
                            }
                            Post bean = new Post(stationPostListItem.getPost());
                            PostLaudCommentInfo laudCommentInfo = null;
                            if (laudCommentInfoSparseArray != null) {
                                laudCommentInfo = laudCommentInfoSparseArray.get(bean.postId);
                            }
                            BasePostItem item = null;
                            // The content type picks the item subclass; a type that matches none
                            // of these strings leaves item null, and the post is dropped.
                            String type = BasePostItem.getSimpleTextType(bean);
                            if (type.equals("simple_text")) {
                                item = new TextPostItem(bean, laudCommentInfo);
                            }
                            if (type.equals("simple_text_image")) {
                                item = new TextImagePostItem(bean, laudCommentInfo);
                            }
                            if (type.equals("simple_text_image_voice")) {
                                item = new TextImageVoicePostItem(bean, laudCommentInfo);
                            }
                            if (type.equals("simple_text_voice")) {
                                item = new TextVoicePostItem(bean, laudCommentInfo);
                            }
                            if (type.equals("simple_text")) {
                                item = new TextPostItem(bean, laudCommentInfo);
                            }
                            if (null != item) {
                                items.add(item);
                            }

                        }
                        // The cursor changes only when the response carries one; otherwise the
                        // next load-more sends the previous cursor again.
                        if (response.hasPerformanceId()) {
                            performanceId = response.getPerformanceId();
                        }
                        // loadType 1 becomes refresh true, so the view replaces its list; loadType
                        // 2 appends.
                        view.setPostListData(items, loadType == 1);
                        if (response.hasIsLastPage()) {
                            // Only the value 1 marks the last page; when the field is absent, the
                            // view's last-page state stays as it was.
                            view.setIsLastPage(response.getIsLastPage() == 1 ? true : false);

                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void likePost(boolean liked, long postId) {
        // Negative ids are dropped without a request; an id of 0 is still sent.
        if (postId < 0) {
            return;
        }
        // 0 likes the post, 1 withdraws the like
        final int actionCode;
        if (liked) {
            actionCode = 0;
        } else {
            actionCode = 1;
        }
        StationScene.getInstance().laudPost(stationId, postId, 0L, 0, actionCode).bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> result) {
                LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction response = result.getResponse();
                // On success nothing is sent to the view directly; a PostLikeState carrying the
                // requested state is posted instead. For example, liked true for post 42 posts
                // (42, true).
                if (response.getRcode() == 0) {
                    if (actionCode == 0) {
                        EventBus.getDefault().post(new PostLikeState(postId, true));
                    } else {
                        EventBus.getDefault().post(new PostLikeState(postId, false));
                    }
                } else {
                    // The server's prompt message is preferred over the generic failure text.
                    if (response.hasPrompt()) {
                        view.showToast(response.getPrompt().getMsg());
                    } else {
                        view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_laud_failed));
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                // Request-level failure: after the base handling, the same generic failure text is
                // shown.
                super.onFailed(exception);
                view.showToast(AppContext.getContext().getResources().getString(R.string.post_info_laud_failed));
            }
        });
    }


}
