/*
 * Routes to `PrivacySettingActivity` under host "host", so `buildUrl` ends in
 * "/host/PrivacySettingActivity". No extras are set and the request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PrivacySettingActivityBuilder extends ActivityRouteBuilder {
    public PrivacySettingActivityBuilder(Context context) {
        super(context);

    }

    @Override
    protected String getActivityName() {
        return "PrivacySettingActivity";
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
