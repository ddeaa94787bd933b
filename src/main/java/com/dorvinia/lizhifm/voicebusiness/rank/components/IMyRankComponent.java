/*
 * Declares the my-rank screen contract: the presenter has two parameterless load calls, and the
 * view gets their results as a background image, info lists, tips, a failure flag, toasts and an
 * int check code.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.components;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankInfo;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankTip;
import java.util.List;

/**
 * The contract between the MyRank view and its presenter.
 */
public interface IMyRankComponent {

    /**
     * The view is also an ILifecycleListener typed on RxLifecycle's ActivityEvent, which ties it
     * to an activity lifecycle.
     */
    interface View extends ILifecycleListener<ActivityEvent> {
        void showProgressDialog(Runnable runnable);

        void hideProgressDialog();

        void showMyRankBackground(String imageUrl, String title);

        void showMyRankInfos(List<MyRankInfo> rankInfoList);

        void showRankTips(MyRankTip tip);

        void handleFailed(boolean show);

        void finishActivity();

        void showToast(String msg);

        void handleCheckJockyResult(int result);
    }

    interface Presenter {
        void loadMyRankInfo();

        void loadCheckJockey();
    }
}
