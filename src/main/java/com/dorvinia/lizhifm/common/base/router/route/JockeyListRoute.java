/*
 * Builds a route to the "voice" host's JockeyListActivity from a category id, a category name and
 * a source.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class JockeyListRoute extends ActivityRouteBuilder {
    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "JockeyListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public JockeyListRoute(Context context, long categoryId, String categoryName, String source) {
        super(context);
        // The category id goes under the "jockeyId" key and the name under "titleName", so readers
        // of these extras must use exactly those keys.
        params.putLong("jockeyId", categoryId);
        params.putString("titleName", categoryName);
        params.putString("source", source);
    }

}
