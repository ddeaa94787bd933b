/*
 * Builds a route to the "voice" host's MyRankActivity, passing the isAnchor flag.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MyRankRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "MyRankActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public MyRankRoute(Context context, boolean isAnchor) {
        super(context);
        // The flag is written in both cases, so false is present under "is_anchor" rather than
        // absent.
        params.putBoolean("is_anchor", isAnchor);
    }

}
