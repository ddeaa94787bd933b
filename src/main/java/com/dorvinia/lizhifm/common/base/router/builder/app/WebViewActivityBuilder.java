/*
 * Routes to `WebViewActivity` under host "host`. The three constructors differ in which page
 * options they put beside "url" and "title". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class WebViewActivityBuilder extends ActivityRouteBuilder {
    public WebViewActivityBuilder(Context context, String url, String title) {
        super(context);
        // This form always stores both strings, including null values.
        params.putString("url", url)
                .putString("title", title);

    }

    public WebViewActivityBuilder(Context context, long targetId, String url, boolean shareable, boolean isFull, boolean isLight, String title) {
        super(context);
        // Only this constructor passes the URL through `HttpRedirectUtils.redirectUrl` before
        // storing it; the other two store it as given.
        url = com.dorvinia.lizhifm.pay.utils.HttpRedirectUtils.redirectUrl(url);
        params.putLong("targetId", targetId);

        params.putString("url", url);
        // The three flags are autoboxed to `Boolean` and stored with `putSerializable`.
        params.putSerializable("url_shareable", shareable);
        params.putSerializable("isFull", isFull);
        params.putSerializable("isLight", isLight);
        // Here a null title leaves the key out, while the other constructors always write "title".
        if (title != null) {
            params.putString("title", title);
        }

    }

    /**
     * Adds right-side button text and an action string next to "url" and "title". All four keys
     * are always written.
     */
    public WebViewActivityBuilder(Context context, String url, String title, String rightText, String rightBtnAction) {
        super(context);
        params.putString("url", url)
                .putString("title", title)
                .putString("rightText", rightText)
                .putString("rightBtnAction", rightBtnAction);
    }

    @Override
    protected String getActivityName() {
        return "WebViewActivity";
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
