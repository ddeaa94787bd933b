/*
 * Declares how a theme detail screen and its presenter cooperate. The presenter loads the detail
 * Post and paged post lists, and it handles sort order, like, top, report and delete actions. The
 * view renders the lists, dialogs, toasts and failures that result.
 */
package com.dorvinia.lizhifm.station.posts.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;

import java.util.List;

public interface IThemeDetailComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {

        void setPostListData(List<BasePostItem> list, boolean lastPage);

        void stopRefresh();

        void setDetailInfo(Post post);

        void hideProgressDialog();

        void showProgressDialog(Runnable callback);

        void showToast(String message);

        void handleFailed(boolean finishActivity);

        void finishActivity();

    }

    interface IPresenter {
        boolean canDelete();

        boolean isOrderByTime();

        boolean isLoading();

        boolean isLastPage();

        void postSortOrderChangeEvent();

        /**
         * The no-argument reportPost and deletePost name no post, unlike their overloads that take
         * ids, so they act on state the presenter already holds.
         */
        void reportPost();

        void deletePost(long postId, long themeId);

        void reportPost(long postId);

        void setTopPost(boolean isTopPost, long postId);

        void deletePost();

        void likePost(boolean isLike, long stationId, long postId);

        void forceRefreshAllData();

        void refreshData();

        void loadMoreData();

        void setSortOrder(int sortOrder);

        boolean ifCurrentUserIsStationOwner();

        Post getPost();
    }
}
