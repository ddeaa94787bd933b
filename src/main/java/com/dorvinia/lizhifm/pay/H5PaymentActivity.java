/*
 * Shows a web page given by the intent extras "url" and "title" in a WebView, with the title in a
 * TextView above it. initViews applies settings and switches off cookies before the first load, so
 * that load already uses them. A custom client loads every navigation inside the same WebView. The
 * lifecycle overrides report each stage to the NBS monitoring agent before or around the
 * superclass call.
 */
package com.dorvinia.lizhifm.pay;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * webview打开h5
 * 
 */
@NBSInstrumented
public class H5PaymentActivity extends Activity {

	/**
	 * Trace unit for the NBS monitoring agent, declared public and not set in this class.
	 */
	public NBSTraceUnit _nbs_trace;

	private WebView webView;

	private TextView titleView;

	private String url;
	
	private String title;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends after initViews, so the measured time
		// covers layout inflation and WebView setup.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_pay);
		// Both extras are read once here and used only by initViews.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		LogUtils.debug("pay h5 uri:" + url);
		initViews();
		NBSTraceEngine.exitMethod();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.pay_web_view);
		titleView = (TextView) findViewById(R.id.pay_web_title);
		// Settings and cookies are applied before loadUrl below, so the first request already uses
		// them.
		configureWebSettings();
		disableCookies();

		NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

			@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				webView.loadUrl(request.getUrl().toString());
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		webView.loadUrl(url);

		titleView.setText(title);
	}

	/**
	 * The whole block is in one try. If a setting throws, the error is logged and the settings
	 * after it are skipped.
	 */
	private void configureWebSettings() {
		try {
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setBlockNetworkImage(false);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setSavePassword(false);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			// Media autoplay without a gesture is set only on KitKat and later, where this setter
			// exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webSettings.setMediaPlaybackRequiresUserGesture(false);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Compatibility mode lets some http content load inside https pages on Lollipop
				// and later.
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	/**
	 * 禁用系统cookie
	 */
	private void disableCookies() {
		// CookieManager.getInstance() returns a single process-wide manager, so this affects every
		// WebView in the app. Nothing here turns cookies back on.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(false);
	}

	/**
	 * Takes a View so it can serve as a click handler.
	 */
	public void close(View view) {
		finish();
	}

	public void flush(View view) {
		webView.reload();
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
		// Restart is wrapped by a begin call and an end call around super.onRestart.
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
