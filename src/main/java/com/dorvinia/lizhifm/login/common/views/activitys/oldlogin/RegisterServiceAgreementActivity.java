/*
 * Shows the service and privacy agreement in the web view inherited from JSWebViewActivity and
 * reports the user's answer to the caller as an activity result. onCreate sets the layout, binds
 * views, loads the page and then wires listeners. The agree and disagree buttons are made visible
 * once the page finishes loading. Agree reports a stats event and returns RESULT_OK. Disagree or
 * the header's left button returns RESULT_CANCELED. The remaining lifecycle overrides only notify
 * the NetworkBench agent and then delegate to the base class.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;

/**
 * 服务协议及用户隐私政策界面
 * 1. h5页面加载隐私协议；
 * 2. 点击同意：返回 RESULT_OK，点击不同意或返回：返回 RESULT_CANCELED；
 * 3. 同意时上报埋点
 */
@NBSInstrumented
public class RegisterServiceAgreementActivity extends JSWebViewActivity {
	/**
	 * Public field for the NetworkBench agent's trace state; nothing in this class reads it.
	 */
	public NBSTraceUnit _nbs_trace;

	@BindView(R.id.tv_agree)
	TextView tvAgree;
	@BindView(R.id.tv_disagree)
	TextView tvDisagree;

	@BindView(R.id.header)
	Header header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		StatusBarUtils.setStatusBarColor(this, R.color.color_ffffff);
		setLayout(R.layout.activity_register_service_agreement);
		super.onCreate(savedInstanceState);
		// Binding must come before setupListeners, because setupListeners calls methods on header,
		// which is null until ButterKnife fills it.
		ButterKnife.bind(this);
		loadAgreementPage();
		setupListeners();
		NBSTraceEngine.exitMethod();
	}

	private void loadAgreementPage() {
		mWebView.loadUrl("https://short.example/rule/service_privacy_info.html");
	}

	private void setupListeners() {
		// Replaces the web view client with one that reveals both answer buttons in
		// onPageFinished.
		mWebView.setWebViewClient(new LWebViewClient() {
			@Override
			public void onPageFinished(LWebView webView, String url) {
				super.onPageFinished(webView, url);

				tvAgree.setVisibility(View.VISIBLE);
				tvDisagree.setVisibility(View.VISIBLE);
			}
		});
		header.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// 0 is the value of Activity.RESULT_CANCELED, so the header's left button gives
				// the caller the same result as tapping disagree.
				setResult(0);
				RegisterServiceAgreementActivity.this.finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@OnClick(R.id.tv_disagree)
	void onDisagreeClick() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@OnClick(R.id.tv_agree)
	void onAgreeClick() {
		// The event is reported only on agreement and before finish, so it is sent even though the
		// activity closes right after.
		StatsReporter.reportEvent("EVENT_REGISTER_PROTOCOL_AGREE");
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * These lifecycle overrides add no behaviour of their own; each passes the class name to the
	 * monitoring agent and calls super.
	 */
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
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
