/*
 * Routes to `TrendMsgActivity` under host "host", so `buildUrl` ends in "/host/TrendMsgActivity".
 * The bundle is empty and the request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.social;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class TrendMsgActivityBuilder extends ActivityRouteBuilder {
    public TrendMsgActivityBuilder(Context context) {
        super(context);

    }

    @Override
    protected String getActivityName() {
        return "TrendMsgActivity";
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
