/*
 * Routes to StationDetailActivity in the station module with request code zero, passing a station
 * id.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class StationDetailRouter extends ActivityRouteBuilder{

    /**
     * Public key, so readers of the extras can share this string instead of repeating the literal.
     */
    public static String STATION_ID_KEY = "bundle_activity_argument_station_id_key";
    public StationDetailRouter(Context context,long stationId) {
        super(context);
        params.putLong(STATION_ID_KEY,stationId);
    }

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "StationDetailActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
