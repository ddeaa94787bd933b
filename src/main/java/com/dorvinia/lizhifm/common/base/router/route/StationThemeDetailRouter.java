/*
 * Routes to StationThemeDetailActivity in the station module with request code zero, passing a
 * post id and its station id.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class StationThemeDetailRouter extends ActivityRouteBuilder{


    public StationThemeDetailRouter(Context context,long postId, long stationId) {
        super(context);
        // The post id and station id are stored as longs under postId and stationId.
        params.putLong("postId",postId).
                putLong("stationId",stationId);

    }

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "StationThemeDetailActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
