/*
 * Shows a web page with a title in a WebView, taking both from the launching Intent's "url" and
 * "title" extras. onCreate stops if no url is given; otherwise it binds the views and loads the
 * page. close and flush finish the screen or reload the page. Each lifecycle override reports its
 * event to the NetworkBench agent instrumentation around the normal Android call, and onDestroy
 * tears down the WebView.
 */
package com.dorvinia.lizhi.lzauthorize;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class WebActivity extends Activity {

    public static final String TAG = "WebActivity";

    private WebView webView;

    private TextView titleView;

    private String url;

    private String title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_oauth_activity_web);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty counts a null extra as missing, so launching without a url aborts
        // creation with an exception instead of loading nothing.
        if (TextUtils.isEmpty(url)) {
            NullPointerException npe = new NullPointerException("url can't be null !");
            // The trace opened by startTracing is closed before throwing, so the tracing engine
            // sees this method exit on the failure path as it does at the normal end.
            NBSTraceEngine.exitMethod();
            throw npe;
        }
        LogUtils.info("WebActivity uri:" + url);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Must run after setContentView, because findViewById can only find these ids once that layout
     * is inflated.
     */
    private void initViews() {
        webView = findViewById(R.id.pay_web_view);
        titleView = findViewById(R.id.pay_web_title);
        webView.loadUrl(url);
        titleView.setText(title);
    }


    /**
     * The single View parameter matches the signature Android requires for layout onClick
     * handlers; the argument itself is not used.
     */
    public void close(View view) {
        finish();
    }

    public void flush(View view) {
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Children are removed and the WebView destroyed once the activity goes away, releasing
        // its resources; the WebView must not be used after destroy().
        webView.removeAllViews();
        webView.destroy();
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
        NBSAppInstrumentation
            .activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass()
            .getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
            this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
            this.getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
