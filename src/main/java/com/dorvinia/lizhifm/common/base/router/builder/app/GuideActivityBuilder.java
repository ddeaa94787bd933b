/*
 * Routes to `GuideActivity` under host "host" with an int array and a type int as extras. The
 * request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class GuideActivityBuilder extends ActivityRouteBuilder {
    public GuideActivityBuilder(Context context, int[] images, int type) {
        super(context);
        // `putIntArray` returns the builder, so "type" is chained onto the same bundle.
        params.putIntArray("images", images)
                .putInt("type", type);
    }

    @Override
    protected String getActivityName() {
        return "GuideActivity";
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
