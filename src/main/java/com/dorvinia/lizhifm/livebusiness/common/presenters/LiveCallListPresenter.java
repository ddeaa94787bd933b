/*
 * Polls a call list for a live room and passes each result to a view. init creates the model and
 * registers a repeating job with LiveJobManager, whose execute calls requestLiveCallListData,
 * which loads with the stored liveId and listType. The lifecycle methods pause, resume or remove
 * that job, and the view field is shared between onDestroy and the async callback. updateLiveId
 * should run before the job fires, since liveId starts at 0.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveConstants;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveCallListModel;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveCallListPresenter extends BaseMvpPresenter implements LiveCallListComponent.ILiveCallListPresenter {

    private LiveCallListComponent.ILiveCallListModel model;
    private LiveCallListComponent.ILiveCallListView view;
    private LiveJobManager.Job job;
    /**
     * Used as the job's delay in milliseconds when CallListJob is built in init.
     */
    private long jobKey = LiveConstants.displayLimit;

    private long liveId = 0;
    private int listType = 0;

    public LiveCallListPresenter(int type, LiveCallListComponent.ILiveCallListView view) {
        this.listType = type;
        this.view = view;
    }

    @Override
    public void init(Context context) {
        // Must run before any load: loadCallList returns early while model is null.
        model = new LiveCallListModel();
        job = new CallListJob(this, jobKey);
        LiveJobManager.getInstance().addTask(job);
    }

    @Override
    public void onStop() {
        setJobPaused(true);
    }

    @Override
    public void onResume() {
        setJobPaused(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the job stops further polls; nulling view afterwards makes any in-flight
        // response a no-op in onSuccess.
        LiveJobManager.getInstance().removeTask(job);
        if (model != null) {
            model.cancelLastRequest();
            model.onDestroy();
        }
        view = null;
    }

    private void setJobPaused(boolean isPaused) {
        if (job != null)
            job.setPaused(isPaused);
    }

    @Override
    public void requestLiveCallListData() {
        // Periodic loads always pass isFirstload as false.
        loadCallList(liveId, listType, false);
    }

    @Override
    public void updateLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void loadCallList(long liveId, int listType, boolean isFirstload) {
        // A negative liveId is rejected, but the initial 0 is still requested.
        if (liveId < 0 || model == null)
            return;
        model.getCallListData(liveId, listType, isFirstload)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZCallPtlbuf.ResponseUserCallList>(this) {
                    @Override
                    public void onSuccess(LZCallPtlbuf.ResponseUserCallList responseUserCallList) {
                        // The response may arrive after onDestroy cleared view.
                        if (view == null)
                            return;
                        if (responseUserCallList != null && responseUserCallList.hasRcode()) {
                            switch (responseUserCallList.getRcode()) {
                                // Rcode 0 delivers the user call list; rcode 2 delivers null with
                                // the timestamp; any other rcode, a null response or one without
                                // rcode is ignored.
                                case 0:
                                    view.onUpdateCallList(responseUserCallList.getUserCallsList(), responseUserCallList.getTimeStamp(), "REQUEST_USER_CALL_LIST");
                                    break;
                                case 2:
                                    view.onUpdateCallList(null, responseUserCallList.getTimeStamp(), "REQUEST_USER_CALL_LIST");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Holds the presenter only as the generic argument handed to execute, so each run calls back
     * through the presenter interface.
     */
    private static class CallListJob extends LiveJobManager.WeakTask<LiveCallListComponent.ILiveCallListPresenter> {


        CallListJob(LiveCallListComponent.ILiveCallListPresenter presenter, long delayMills) {
            super(presenter, delayMills, false, true);
        }


        @Override
        public void execute(LiveCallListComponent.ILiveCallListPresenter presenter) {
            presenter.requestLiveCallListData();
        }


    }
}
