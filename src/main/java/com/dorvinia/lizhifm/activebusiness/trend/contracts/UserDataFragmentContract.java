package com.dorvinia.lizhifm.activebusiness.trend.contracts;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.model.WearMedal;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import java.util.List;

/**
 * 用户数据页契约类
 */

public interface UserDataFragmentContract {

    /**
     * Presenter for the user data page: contribution ranks, fans group and medals.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 请求用户贡献排行
         * @param userId
         * @param requestCnt
         */
        void requestPropFansOfferRanks(long userId, int requestCnt);

        /**
         * 加载粉丝团信息
         * @param userId
         */
        void loadFansGroup(long userId);

        /**
         * 请求勋章列表
         * @param userId
         */
        void requestUserMedalList(long userId);
    }


    /**
     * Lifecycle-bound to FragmentEvent rather than ActivityEvent, since this contract serves a
     * fragment.
     */
    interface IView extends ILifecycleListener<FragmentEvent> {
        /**
         * 显示贡献排行榜
         *
         * @param rankType
         * @param nickNameList
         * @param title
         */
        void showContributionRanks(int rankType, List<String> nickNameList, String title);

        /**
         * 显示粉丝团信息
         *
         * @param fansGroup
         * @param isJoined
         */
        void showFansGroup(Qun fansGroup, boolean isJoined);

        /**
         * 显示勋章列表
         *
         * @param wearMedalList
         * @param medalId
         */
        void showUserMedalList(List<WearMedal> wearMedalList, int medalId);
    }
}
