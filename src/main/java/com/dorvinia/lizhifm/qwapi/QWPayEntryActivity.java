/*
 * An Activity that receives pay results through the Tencent open-pay listener interface. On
 * creation and on every new intent it passes the current intent to PayManager's
 * getUnionPay().handleIntent and registers itself as the listener. When a response arrives it is
 * forwarded to the same object's onResponse, and the activity closes. The other lifecycle
 * overrides only report to the NBS instrumentation agent before calling super.
 */
package com.dorvinia.lizhifm.qwapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.dorvinia.lizhifm.pay.PayManager;

@NBSInstrumented
public class QWPayEntryActivity extends Activity implements IOpenApiListener {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with exitMethod at the end of onCreate, so the traced span covers the super call
        // and the intent handling.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        PayManager.getInstance().getUnionPay().handleIntent(getIntent(), this);

        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent on the next line return the new intent
        // rather than the one that first launched the activity.
        setIntent(intent);
        PayManager.getInstance().getUnionPay().handleIntent(getIntent(), this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        PayManager.getInstance().getUnionPay().onResponse(baseResponse);
        // The activity only exists to carry the response, so it closes as soon as the result has
        // been handed on.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
