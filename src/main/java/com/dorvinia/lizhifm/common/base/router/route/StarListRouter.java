/*
 * Routes to StarListActivity in the voice module with request code zero, passing a title.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class StarListRouter extends ActivityRouteBuilder{


    public StarListRouter(Context context, String title) {
        super(context);
        // Unlike VoiceLabelRouter and EditContentRouter, the title is put even when blank or null.
        params.putString("title",title);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "StarListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
