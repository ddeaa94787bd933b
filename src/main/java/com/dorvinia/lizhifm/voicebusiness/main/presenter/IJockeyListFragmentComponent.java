/*
 * Declares the contract between the jockey list screen and its presenter. The presenter loads one
 * page at a time and drives the view through list replacement or append, empty and failure
 * handling, and stopping refresh or load-more. The View also receives fragment lifecycle events
 * through ILifecycleListener.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyBean;

import java.util.List;

public interface IJockeyListFragmentComponent {
    interface View extends ILifecycleListener<FragmentEvent> {
        void handleEmpty();

        void handleListFailed(boolean isSuccess);

        void showToast(String msg);

        void stopLoadMore();

        void stopRefresh();

        void setIsLastPage(boolean isLastPage);

        void addJockeys(List<JockeyBean> jockeyBeanList);

        void setJockeys(List<JockeyBean> jockeyBeanList);

        void loadingList();
    }

    interface Presenter {
        /**
         * In JockeyListPresenter, isFirst chooses setJockeys and stopRefresh over addJockeys and
         * stopLoadMore.
         */
        void loadJockeyList(long tag, String title, long orderType, String cursor, String labelId, boolean isFirst);
    }
}
