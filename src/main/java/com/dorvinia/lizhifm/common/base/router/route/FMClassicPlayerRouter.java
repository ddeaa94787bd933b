/*
 * Routes to FMClassicPlayerActivity in the voice module with no extras and request code zero.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class FMClassicPlayerRouter extends ActivityRouteBuilder{
    /**
     * Nothing beyond the context is needed.
     */
    public FMClassicPlayerRouter(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "FMClassicPlayerActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
