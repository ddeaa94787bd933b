/*
 * Routes to `LZPaiFeedBackTypeActivity` under host "host" and stores the constructor's int under
 * the key "fromwhere". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class LZPaiFeedBackTypeActivityBuilder extends ActivityRouteBuilder {
    public static int sourceTypeTwo = 2;
    public static int sourceTypeThree = 3;

    /**
     * The key for the `fromwhere` extra, which is the same string `FeedBackTypeActivityBuilder`
     * uses.
     */
    private static String FROM_WHERE_KEY = "fromwhere";

    public LZPaiFeedBackTypeActivityBuilder(Context context, int fromwhere) {
        super(context);
        params.putInt(FROM_WHERE_KEY, fromwhere);
    }

    @Override
    protected String getActivityName() {
        return "LZPaiFeedBackTypeActivity";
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
