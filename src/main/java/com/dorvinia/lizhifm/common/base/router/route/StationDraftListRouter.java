/*
 * Routes to StationDraftListActivity in the station module with request code zero, passing a
 * station id and name.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class StationDraftListRouter extends ActivityRouteBuilder{


    public StationDraftListRouter(Context context,long stationId,String stationName) {
        super(context);
        // Stored under stationId and stationName, the same keys PubStationPostRouter uses.
        params.putLong("stationId",stationId).
                putString("stationName",stationName);

    }

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "StationDraftListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
