/*
 * Routes to `RadioLitchiRankActivity` under host "host` with two strings and an int type. The
 * request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class RadioLitchiRankActivityBuilder extends ActivityRouteBuilder {
    public RadioLitchiRankActivityBuilder(Context context, String leHitId, String playName, int type) {
        super(context);
        // The string passed as `leHitId` is stored under "extra_key_exid".
        params.putString("extra_key_exid", leHitId);
        params.putString("extra_key_title", playName);
        params.putInt("extra_key_type", type);
    }

    @Override
    protected String getActivityName() {
        return "RadioLitchiRankActivity";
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
