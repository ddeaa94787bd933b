/*
 * Routes to `BindPhoneActivity` under host "login", so `buildUrl` ends in
 * "/login/BindPhoneActivity". No extras are set and the request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class BindPhoneActivityBuilder extends ActivityRouteBuilder {
    public BindPhoneActivityBuilder(Context context) {
        super(context);

    }

    @Override
    protected String getActivityName() {
        return "BindPhoneActivity";
    }

    @Override
    protected String getHost() {
        return "login";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
