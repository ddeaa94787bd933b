/*
 * Contract between the post-list screen and its presenter: the presenter loads pages and sends
 * like actions, and pushes results back through the view's data, last-page, toast and stop-refresh
 * callbacks.
 */
package com.dorvinia.lizhifm.station.myposts.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;

import java.util.List;

public interface IMyPostListComponent {

    /**
     * The view is a lifecycle listener so the presenter can tie each request to the activity's
     * DESTROY event.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {

        void setPostListData(List<BasePostItem> data, boolean refresh);

        void setIsLastPage(boolean isLastPage);

        void showToast(String message);

        void stopRefresh();
    }


    interface IPresenter {
        void likePost(boolean liked, long postId);

        void loadMyPosts(int loadType);
    }
}
