/*
 * Builds a route to the "station" host's MainVenueActivity with no extras and request code 0.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MainVenueRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "MainVenueActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Only passes the context to the base builder, so params stays as the base leaves it.
     */
    public MainVenueRoute(Context context) {
        super(context);
    }

}
