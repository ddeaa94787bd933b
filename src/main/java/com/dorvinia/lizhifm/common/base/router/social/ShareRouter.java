/*
 * Routes to ShareActivity in the social module with request code zero, passing a title and a link.
 */
package com.dorvinia.lizhifm.common.base.router.social;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class ShareRouter extends ActivityRouteBuilder {
    public ShareRouter(Context context, String title, String link) {
        super(context);
        // The link is stored under link_card, not under a key named link.
        params.putString("title", title).putString("link_card", link);
    }

    @Override
    protected String getHost() {
        return "social";
    }

    @Override
    protected String getActivityName() {
        return "ShareActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
