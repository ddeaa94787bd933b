/*
 * Routes to FollowUserDoingActivity in the social module with no extras and request code zero.
 */
package com.dorvinia.lizhifm.common.base.router.social;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class FollowUserDoingRouter extends ActivityRouteBuilder {
    /**
     * Nothing beyond the context is needed.
     */
    public FollowUserDoingRouter(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return "social";
    }

    @Override
    protected String getActivityName() {
        return "FollowUserDoingActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
