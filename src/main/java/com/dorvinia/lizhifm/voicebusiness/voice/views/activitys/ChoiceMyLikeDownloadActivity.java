/*
 * Fills the shared download-choice view with voices from a MyLikeVoicesPresenter, and acts as that
 * presenter's view. onCreate builds the presenter once the base class has set up and asks for the
 * first page. Each page then arrives in notifyUpdateData and is appended. onLoadMoreProgram asks
 * for more until the presenter reports its last page. Fetch failures go to the base class's
 * defaultEnd, and the remaining lifecycle overrides only report events to the NBS monitoring
 * agent.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.components.IMyLikeVoicesComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.presenter.MyLikeVoicesPresenter;

import java.util.List;

@NBSInstrumented
public class ChoiceMyLikeDownloadActivity extends BaseChoiceDownloadActivity implements IMyLikeVoicesComponent.IView {
    public NBSTraceUnit _nbs_trace;

    private IMyLikeVoicesComponent.IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTracing and exitMethod bracket the whole of onCreate, so the NBS trace covers the
        // base setup and the first fetch.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter is built after super.onCreate, so the base class has finished its setup
        // before the first page is requested.
        presenter = new MyLikeVoicesPresenter(this);
        presenter.fetchMoreData();
        NBSTraceEngine.exitMethod();
    }

    @NonNull
    @Override
    protected List<Voice> loadVoices() {
        return null;
    }

    @Override
    protected void onVoicesLoaded() {

    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

    }

    @Override
    public void onLoadMoreProgram() {
        // Once the presenter reports the last page, further load-more events send nothing.
        if (!presenter.isLastPage()) {
            presenter.fetchMoreData();
        }
    }

    @Override
    public void notifyUpdateData(boolean refresh, List<Voice> data, int pos, boolean isLast) {
        // The load-all flag follows isLast even when the page is empty, so an empty final page
        // still ends paging in the view. refresh and pos are ignored, and pages are only ever
        // appended.
        viewDownload.setLoadAllProgram(isLast);
        if (!ListUtils.isEmpty(data)) {
            viewDownload.addVoices(data);
        }
    }

    @Override
    public void onFetchDataFail(BaseSceneWrapper.SceneException exception) {
        // Error reporting is left to the base class handler.
        defaultEnd(exception);
    }

    @Override
    public void toastMsg(String str) {
        ToastUtils.showShortToast(this, str);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
