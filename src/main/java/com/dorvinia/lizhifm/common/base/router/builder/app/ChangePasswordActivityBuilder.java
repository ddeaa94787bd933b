/*
 * Routes to `ChangePasswordActivity` under host "login", so `buildUrl` ends in
 * "/login/ChangePasswordActivity". No extras are set and the request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class ChangePasswordActivityBuilder extends ActivityRouteBuilder {
    public ChangePasswordActivityBuilder(Context context) {
        super(context);

    }

    @Override
    protected String getActivityName() {
        return "ChangePasswordActivity";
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
