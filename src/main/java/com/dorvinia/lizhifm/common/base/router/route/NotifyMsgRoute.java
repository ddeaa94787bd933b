/*
 * Builds a route to the "voice" host's NotifyMsgActivity with a pager index and two flags.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class NotifyMsgRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "NotifyMsgActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public NotifyMsgRoute(Context context, int currentPager, boolean hasRendered, boolean fromNotification) {
        super(context);
        // currentPager gets no range check, so any int, including a negative one, is passed as is
        // alongside the two flags.
        params.putInt("current_pager", currentPager)
            .putBoolean("has_rendered", hasRendered)
            .putBoolean("from_notification", fromNotification);
    }

}
