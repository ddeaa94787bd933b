/*
 * Builds a route to the "station" host's MyPostListActivity for a single station id.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MyPostListRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "MyPostListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public MyPostListRoute(Context context, long stationId) {
        super(context);
        // The id is stored unchecked under "station_id", so zero or negative values pass through
        // unchanged.
        params.putLong("station_id", stationId);
    }

}
