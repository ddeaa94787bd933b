/*
 * Builds a route to the "voice" host's ProgramTagsActivity from a tag and a label.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class ProgramTagsRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "ProgramTagsActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Both strings go in unchecked under "INTENT_TAG" and "INTENT_LABEL", so null or empty values
     * are passed along as given.
     */
    public ProgramTagsRoute(Context context, String tag, String label) {
        super(context);
        params.putString("INTENT_TAG", tag);
        params.putString("INTENT_LABEL", label);
    }

}
