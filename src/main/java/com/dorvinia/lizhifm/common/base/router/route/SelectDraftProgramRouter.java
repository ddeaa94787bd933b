/*
 * Routes to SelectDraftProgramActivity in the voice module with request code zero, optionally
 * passing a radio id.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class SelectDraftProgramRouter extends ActivityRouteBuilder{

    public SelectDraftProgramRouter(Context context,long radioId) {
        super(context);
        // Only a positive id is stored, so for example 0 or -1 leaves the radio_id key out.
        if (radioId>0){
            params.putLong("radio_id",radioId);
        }
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "SelectDraftProgramActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
