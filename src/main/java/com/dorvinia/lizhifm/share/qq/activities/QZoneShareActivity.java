/*
 * Opens QZone's share page in a web view with a progress bar and lets the header's left button
 * close it. Callers build the launch intent with intentFor, and onCreate reads the URL back from
 * the same "load_url" extra. The activity keeps no state of its own beyond the web view.
 */
package com.dorvinia.lizhifm.share.qq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dorvinia.lizhifm.share.base.activities.BaseShareActivity;
import com.dorvinia.lizhifm.share.base.views.ProgressWebView;
import com.dorvinia.lizhifm.share.base.views.SimpleHeader;
import com.dorvinia.lizhifm.share.qq.R;

/**
 * Shows QZone's web share page for a share made without the QQ client; the user finishes the
 * share on the page, and no result comes back.
 */
public class QZoneShareActivity extends BaseShareActivity {

    public static Intent intentFor(Context context, String url) {
        Intent intent = new Intent(context, QZoneShareActivity.class);
        intent.putExtra("load_url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        ((SimpleHeader) findViewById(R.id.header)).setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets no result, so the caller cannot tell whether the share went
                // through.
                finish();
            }
        });
        ProgressWebView webView = (ProgressWebView) findViewById(R.id.authorize_webview);
        webView.setProgressBar((ProgressBar) findViewById(R.id.loading_progress));
        webView.loadUrl(getIntent().getStringExtra("load_url"));
    }
}
