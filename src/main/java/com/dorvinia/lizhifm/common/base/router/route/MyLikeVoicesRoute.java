/*
 * Builds a route to the "voice" host's MyLikeVoicesActivity, adding no extras and returning
 * request code 0.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MyLikeVoicesRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "MyLikeVoicesActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Needs only a context, which goes straight to the base builder.
     */
    public MyLikeVoicesRoute(Context context) {
        super(context);
    }

}
