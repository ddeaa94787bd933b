/*
 * Routes to StationThemePostListActivity in the station module with request code zero, passing a
 * station id, role type and topic mode.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class StationThemePostListRouter extends ActivityRouteBuilder{

    /**
     * The station id key here is station_Id, not the stationId used by the other station routers,
     * so readers must use this constant.
     */
    public static String STATION_ID_KEY = "station_Id";
    public static String ROLE_TYPE_KEY = "roleType";
    public static String TOPIC_MODE_KEY = "topicMode";


    public StationThemePostListRouter(Context context, long stationId,int roleType,int topicMode) {
        super(context);
        // All three values are stored as given, with no range check.
        params.putLong(STATION_ID_KEY,stationId);
        params.putInt(ROLE_TYPE_KEY,roleType);
        params.putInt(TOPIC_MODE_KEY,topicMode);

    }

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "StationThemePostListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
