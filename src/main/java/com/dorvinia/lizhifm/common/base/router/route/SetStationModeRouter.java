/*
 * Routes to SetStationModeActivity in the station module, passing a station id and using
 * REQUEST_CODE for the result.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class SetStationModeRouter extends ActivityRouteBuilder{


    /**
     * Public and not final, 101 unless reassigned. getRequestCode reads it on every call.
     */
    public static int REQUEST_CODE = 101;

    public SetStationModeRouter(Context context,long stationId) {
        super(context);
        params.putLong("stationId",stationId);

    }

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "SetStationModeActivity";
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
