/*
 * Routes to `PubTrendActivity` under host "host", so `buildUrl` ends in "/host/PubTrendActivity".
 * The bundle is empty and the request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PubTrendActivityBuilder extends ActivityRouteBuilder {
    public PubTrendActivityBuilder(Context context) {
        super(context);

    }

    @Override
    protected String getActivityName() {
        return "PubTrendActivity";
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
