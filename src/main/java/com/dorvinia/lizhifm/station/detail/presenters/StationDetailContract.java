/*
 * Pairs the station detail screen's presenter and view interfaces: the presenter takes user
 * actions such as joining, leaving, liking, reporting, deleting and paging, and the view exposes
 * setters, dialogs, toasts and refresh controls for showing results.
 */
package com.dorvinia.lizhifm.station.detail.presenters;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.station.common.presenters.BasePresenter;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.StationDetailItem;
import com.dorvinia.lizhifm.station.detail.data.ThemePostItem;

import java.util.List;

public interface StationDetailContract {

    interface Presenter extends BasePresenter {

        void requestExitStation();

        void requestJoinStation();

        boolean hasJoinStationBefore();

        void loadHeader(boolean showLoading);

        void loadPosts(int page, int pageSize);

        void loadTheme();

        boolean isUserIsMember();

        long getStationId();

        boolean isLoading();

        boolean isLastPage();

        /**
         * Unlike the other post actions, deletePost takes the station id as an argument and not
         * only the post id.
         */
        void deletePost(long stationId, long currentPostId);

        void setTopPost(boolean isTopPost, long currentPostId);

        void reportPost(long currentPostId);

        void reportStation();

        void likePost(boolean hasLike, BasePostItem postItem);

        void cancelJoinStationRequest();
    }

    /**
     * The view extends ILifecycleListener typed on the RxLifecycle FragmentEvent.
     */
    interface View extends ILifecycleListener<FragmentEvent> {

        void setPresenter(StationDetailContract.Presenter presenter);

        /**
         * 显示正在加载对话框
         */
        void showLoadingDialog(Runnable runnable);

        void showRequestJoinStationProgressDialog();

        void hideRequestJoinStationProgressDialog();

        void dismissLoadingDialog();

        void setHeaderAndBottomData(StationDetailItem stationDetailItem);

        void setPostListData(List<BasePostItem> list, boolean isLastPage);

        void setThemeData(ThemePostItem themePostItem);

        void stopRefresh();

        void startRefresh(boolean stopHeaderRefresh);

        void goToMyStationListFragment();

        void finishActivity();

        void showEmptyStation();

        void showToast(String msg);

        void handleFailed(boolean isPostsLoading);

        void loadPost(boolean hasPost);

        void renderBottomView(int subStatus, boolean isMember);
    }
}
