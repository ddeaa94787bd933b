/*
 * Hosts a CDNChecker behind a plain colored full-screen view and shows its progress in a
 * cancelable dialog. It closes with a toast when the host list is empty or failed, or when the
 * check finishes. It is opened through intentFor, starts the check in onCreate and stops it in
 * onDestroy. The remaining lifecycle overrides report each event to the NBS instrumentation around
 * the super call.
 */
package com.dorvinia.lizhifm.network.checker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

@NBSInstrumented
public class CDNCheckerActivity extends BaseActivity implements CDNChecker.CDNCheckerCallback {

    public NBSTraceUnit _nbs_trace;

    private CDNChecker cdnChecker;

    /**
     * Passed as the cancel callback to every progress dialog, so cancelling closes the activity,
     * and onDestroy then stops the checker.
     */
    private Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            finish();
        }
    };

    public static Intent intentFor(Context context, String url) {
        IntentBuilder builder = new IntentBuilder(context, CDNCheckerActivity.class);
        builder.putExtra("url", url);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.color_bb000000));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT),
                false);
        String url = getIntent().getStringExtra("url");
        // With no url the activity finishes before any checker exists; exitMethod runs on both
        // return paths to close the tracing started above.
        if (StringUtils2.isEmpty(url)) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }
        cdnChecker = new CDNChecker(this);
        cdnChecker.startCheck();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early.
        if (cdnChecker != null) {
            cdnChecker.stop();
        }
        super.onDestroy();
    }

    @TargetApi(11)
    private void showProgress(String message, boolean cancelable,
                              Runnable cancelCallback) {
        showProgressDialog(message, cancelable, cancelCallback);
    }

    @Override
    public void onStartRequestCDNHostList() {
        // Both branches show the same cancelable dialog.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            showProgress(getString(R.string.request_cdn_list), true, finishRunnable);
        } else {
            showProgressDialog(getString(R.string.request_cdn_list), true, finishRunnable);
        }

    }

    @Override
    public void onRequestCDNHostList(int errType, int errCode, NetScene scene, List<String> cdnList) {
        // With errCode 0 and a non-empty list, the dialog stays up and the activity waits for
        // onChecking; results outside the accepted errType and errCode range go to defaultEnd.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            if (errCode == 0) {
                if (cdnList.size() <= 0) {
                    ToastUtils.showLongToast(CDNCheckerActivity.this, getString(R.string.request_cdn_list_empty));
                    dismissProgressDialog();
                    finish();
                }
            } else {
                ToastUtils.showLongToast(CDNCheckerActivity.this, getString(R.string.request_cdn_list_err));
                dismissProgressDialog();
                finish();
            }
            return;
        }
        defaultEnd(errType, errCode, "", scene);
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onChecking(int current, int total) {
        // The progress text is formatted as current/total, such as "3/5".
        showProgressDialog(getString(R.string.check_cdn_address, current + "/" + total), true,
                finishRunnable);
    }

    @Override
    public void onChecked(boolean result) {
        // On either outcome the dialog closes, a toast shows the result and the activity finishes.
        if (result) {
            dismissProgressDialog();
            ToastUtils.showLongToast(CDNCheckerActivity.this, getString(R.string.cdn_check_success));
            CDNCheckerActivity.this.finish();
        } else {
            dismissProgressDialog();
            ToastUtils.showLongToast(CDNCheckerActivity.this, getString(R.string.cdn_check_failed));
            CDNCheckerActivity.this.finish();
        }
    }

    @Override
    public void onChecked(boolean photoCheck, boolean voiceCheck) {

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
