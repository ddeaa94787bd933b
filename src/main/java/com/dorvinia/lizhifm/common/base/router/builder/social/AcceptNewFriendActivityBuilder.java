/*
 * Routes to `AcceptNewFriendActivity` under host "host", so `buildUrl` ends in
 * "/host/AcceptNewFriendActivity". No extras are set and the request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.social;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class AcceptNewFriendActivityBuilder extends ActivityRouteBuilder {
    public AcceptNewFriendActivityBuilder(Context context) {
        super(context);

    }

    @Override
    protected String getActivityName() {
        return "AcceptNewFriendActivity";
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
