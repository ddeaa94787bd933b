/*
 * Shows a payment web page in a WebView with a title bar. onCreate reads the "url" and "title"
 * intent extras, then setupViews configures the WebView, turns off cookies, installs a client that
 * keeps every navigation inside this WebView, and loads the url. Public close and flush methods
 * finish the activity or reload the page. onDestroy tears the WebView down.
 */
package pay.lizhifm.dorvinia.com.core;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class H5PaymentActivity extends Activity {

	private WebView webView;

	private TextView titleView;

	private String url;

	private String title;

	public static final String TAG = "H5PaymentActivity";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_pay);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		// A missing or empty url ends onCreate with an exception, so callers must supply the "url"
		// extra; a missing title only leaves the title view with null text.
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException("url can't be null !");
		}
		LogUtils.info("H5PaymentActivity pay h5 uri:" + url);

		setupViews();
	}

	private void setupViews() {
		webView = (WebView) findViewById(R.id.pay_web_view);
		titleView = (TextView) findViewById(R.id.pay_web_title);
		configureWebSettings();
		disableCookies();
		NBSWebViewClient client = new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String s) {
				LogUtils.info("H5PaymentActivity shouldOverrideUrlLoading url:" + s);
				// Each link is loaded into this same WebView, and returning true stops the default
				// handling of the request.
				webView.loadUrl(s);
				return true;
			}

			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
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
		};
		// A non-null WebView always takes this branch, which registers the client through
		// NBSWebLoadInstrument.
		if (webView instanceof WebView) {
			NBSWebLoadInstrument.setWebViewClient(webView, client);
		} else {
			webView.setWebViewClient(client);
		}
		webView.loadUrl(url);
		titleView.setText(title);
	}

	private void configureWebSettings() {
		// One try covers every setting, so an exception logs and leaves the settings after it
		// unset.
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
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// File access and password saving are off while JavaScript, DOM storage and database
			// storage stay on for the payment page.
			webSettings.setAllowFileAccess(false);
			webView.setVerticalScrollbarOverlay(true);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);

			// These setters are called only on SDK levels at or above the checked version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webSettings.setMediaPlaybackRequiresUserGesture(false);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		} catch (Exception e) {
			LogUtils.error(TAG + e.getMessage());
		}
	}

	private void disableCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		// CookieManager is a process-wide singleton, so this stops cookies for every WebView in
		// the app, not just this page.
		cookieManager.setAcceptCookie(false);
	}

	/**
	 * Takes a View so it has the signature of a click handler; it only finishes the activity.
	 */
	public void close(View v) {
		finish();
	}

	public void flush(View v) {
		webView.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and the WebView is unusable afterwards.
		webView.removeAllViews();
		webView.destroy();
	}
}
