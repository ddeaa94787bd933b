/*
 * Contract of the schedule-management screen in model-view-presenter form. A single model request
 * changes or reads the schedule status of a live and answers through an RxJava Observer. The
 * presenter keeps the current schedule as an int and tells the view which outcome and buttons to
 * show.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import io.reactivex.Observer;

public interface ManageScheduleComponent {

    interface IModel extends IBaseModel {
        /**
         * The operation code selects the action, and the result arrives asynchronously on the
         * observer.
         */
        void requestManageScheduleStatus(long liveId, int operation, Observer<LZLiveBusinessPtlbuf.ResponseManageScheduleStatus> observer);
    }

    interface IPresenter extends IBasePresenter {
        void clearDatas();
        int getCurrentSchedule();
        boolean isHavingApply();
        /**
         * The presenter adds isOnlyRefresh, which the model call lacks, so that flag is handled
         * inside the presenter.
         */
        void requestManageScheduleStatus(long liveId, int operation, boolean isOnlyRefresh);
        /**
         * Getter and setter of the presenter-held schedule value, passed as a bare int.
         */
        void setCurrentSchedule(int currentSchedule);
        void onStartLogic();
        void onStopLogic();
    }

    interface IView {
        /**
         * Closes the progress shown by showProgress.
         */
        void dissProgress();
        void onCancelScheduleSuccess();
        void onCurrentlyLive(String title, String content);
        void onHaveScheduling(String title, String content);
        void onScheduleSuccess();
        void onSchedulingCanBeApplied(String title, String content);
        void onSchedulingIsNotAllowed();
        void showApplyButton(boolean isShow);
        void showLineButton(boolean isShow);
        void showProgress();
    }
}
