/*
 * Receives WeChat payment callbacks and forwards them to the pay handler held by PayManager. On
 * create and on each new intent, the intent goes to that handler's handleIntent with this activity
 * as event handler, so the SDK then calls onReq or onResp here. Both callbacks call the superclass
 * first, log the event, and forward it to the same handler. onResp also finishes the activity. The
 * remaining overrides only add tracing hooks around the lifecycle calls.
 */
package com.dorvinia.lizhifm.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dorvinia.lizhifm.pay.PayManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import pay.lizhifm.dorvinia.com.wxpay.WXPayEntryActivityImpl;

@NBSInstrumented
public class WXPayEntryActivity extends WXPayEntryActivityImpl implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getName();

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        PayManager.getInstance().getWxPay().handleIntent(getIntent(), this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored before handling, so later getIntent calls return this intent rather than the one
        // that created the activity.
        setIntent(intent);
        PayManager.getInstance().getWxPay().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
        LogUtils.debug(TAG, " wxPay onReq:%s ", req.toString());
        PayManager.getInstance().getWxPay().onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        LogUtils.debug(TAG, " wxPay onResp errStr:%s;code=%s", resp.errStr, resp.errCode);
        PayManager.getInstance().getWxPay().onResp(resp);
        // A response ends the payment round trip, so the activity closes; onReq leaves it open.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
