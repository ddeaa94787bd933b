/*
 * Routes to `FeedBackTypeActivity` under host "host" and stores the constructor's int under the
 * key "fromwhere". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class FeedBackTypeActivityBuilder extends ActivityRouteBuilder {
    public static int sourceTypeTwo = 2;
    public static int sourceTypeThree = 3;

    /**
     * The key under which the constructor stores `fromwhere`. It matches the key used by
     * `LZPaiFeedBackTypeActivityBuilder`.
     */
    private static String FROM_WHERE_KEY = "fromwhere";

    public FeedBackTypeActivityBuilder(Context context, int fromwhere) {
        super(context);
        params.putInt(FROM_WHERE_KEY, fromwhere);
    }

    @Override
    protected String getActivityName() {
        return "FeedBackTypeActivity";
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
