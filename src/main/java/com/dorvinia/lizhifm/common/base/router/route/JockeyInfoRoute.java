/*
 * Builds a route to the "voice" host's JockeyInfoActivity, carrying the jockey id, source and tag
 * type as extras.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class JockeyInfoRoute extends ActivityRouteBuilder {
    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "JockeyInfoActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * All three values are stored without checks, so a null source is put as is under "source".
     */
    public JockeyInfoRoute(Context context, long jockeyId, String source, int tagType) {
        super(context);
        params.putLong("jockeyId", jockeyId)
                .putString("source", source)
                .putInt("tagType", tagType);
    }

}
