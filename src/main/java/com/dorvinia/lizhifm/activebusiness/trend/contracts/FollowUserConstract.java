/*
 * Presenter and view contract for the recommended-users-to-follow screen. The presenter loads a
 * list for a recommendation type. The view either replaces or extends its list, with a hasMore
 * flag telling it whether further pages exist, and it also handles the end of a refresh and
 * network errors.
 */
package com.dorvinia.lizhifm.activebusiness.trend.contracts;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.activebusiness.common.models.interest.InterestedUser;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import java.util.List;

/**
 * 关注用户
 */

public interface FollowUserConstract {

    interface IPresenter extends IBasePresenter {
        /**
         * 请求推荐关注用户列表
         * @param recommendType
         */
        void requestInterestedUserList(int recommendType);
    }

    /**
     * The view takes ActivityEvent lifecycle callbacks, so it is bound to an activity's lifecycle.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {
        /**
         * 显示推荐关注用户列表
         * @param users
         * @param hasMore
         */
        void showUserList(List<InterestedUser> users, boolean hasMore);

        /**
         * 追加显示更多用户列表
         * @param users
         * @param hasMore
         */
        void appendUserList(List<InterestedUser> users, boolean hasMore);

        /**
         * 停止刷新
         */
        void stopRefresh();

        /**
         * 显示网络失败提示
         */
        void showNetworkError();
    }
}
