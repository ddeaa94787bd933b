/*
 * Routes to `RadioFansOfferLitchiRankActivity` under host "host", passing a radio id as "RadioId"
 * and an int type as "extra_key_type". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class RadioFansOfferLitchiRankActivityBuilder extends ActivityRouteBuilder {
    public RadioFansOfferLitchiRankActivityBuilder(Context context, long radioId, int type) {
        super(context);
        params.putLong("RadioId", radioId);
        params.putInt("extra_key_type", type);
    }

    @Override
    protected String getActivityName() {
        return "RadioFansOfferLitchiRankActivity";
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
