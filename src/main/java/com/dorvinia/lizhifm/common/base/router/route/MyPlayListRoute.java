/*
 * Builds a route to the "voice" host's MyPlayListActivity with no extras and request code 0.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MyPlayListRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "MyPlayListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Takes only a context and adds nothing to params.
     */
    public MyPlayListRoute(Context context) {
        super(context);
    }

}
