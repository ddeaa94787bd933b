/*
 * Builds a route to the "voice" host's PlayHistoryListActivity with no extras and request code 0.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PlayHistoryListRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "PlayHistoryListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Only the context is needed, and this class adds nothing to params.
     */
    public PlayHistoryListRoute(Context context) {
        super(context);
    }

}
