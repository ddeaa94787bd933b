/*
 * Routes to `UserHomePageActivity` under host "host" and passes one user id as
 * "home_page_user_id". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class UserHomePageActivityBuilder extends ActivityRouteBuilder {
    public UserHomePageActivityBuilder(Context context, long homePageUserId) {
        super(context);
        params.putLong("home_page_user_id", homePageUserId);

    }

    @Override
    protected String getActivityName() {
        return "UserHomePageActivity";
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
