/*
 * Builds a route to the "station" host's PostInfoActivity for a post id, with a flag under
 * "load_station_info".
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PostInfoRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "PostInfoActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Equivalent to the three-argument form called with loadStationInfo set to true.
     */
    public PostInfoRoute(Context context, long postId) {
        super(context);
        params.putLong("post_id", postId);
        params.putBoolean("load_station_info", true);
    }

    /**
     * Lets the caller turn "load_station_info" off; in both forms the post id is stored unchecked.
     */
    public PostInfoRoute(Context context, long postId, boolean loadStationInfo) {
        super(context);
        params.putLong("post_id", postId);
        params.putBoolean("load_station_info", loadStationInfo);
    }

}
