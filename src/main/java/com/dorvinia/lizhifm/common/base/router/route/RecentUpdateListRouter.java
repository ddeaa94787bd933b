/*
 * Routes to RecentUpdateListActitity, under that spelling, in the voice module with no extras and
 * request code zero.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class RecentUpdateListRouter  extends ActivityRouteBuilder {
    /**
     * Nothing beyond the context is needed.
     */
    public RecentUpdateListRouter(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "RecentUpdateListActitity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
