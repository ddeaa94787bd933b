/*
 * Builds a route to the "voice" host's MirrorVoiceListActivity with a title, a module JSON string
 * and a source.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MirrorVoiceListRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "MirrorVoiceListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public MirrorVoiceListRoute(Context context, String title, String moduleJson, String source) {
        super(context);
        // moduleJson is stored as a raw string with no parsing or validation here, so malformed
        // JSON only shows up where it is read.
        params.putString("title", title)
            .putString("moduleJson", moduleJson)
            .putString("source", source);
    }

}
