/*
 * Routes to `UserFansAndFollowActivity` under host "host", passing a start-page int as
 * "key_init_page" and a user id. The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class UserFansAndFollowActivityBuilder extends ActivityRouteBuilder {
    public UserFansAndFollowActivityBuilder(Context context, int initPage, long userId) {
        super(context);

        params.putInt("key_init_page", initPage);
        params.putLong("key_user_id", userId);

    }

    @Override
    protected String getActivityName() {
        return "UserFansAndFollowActivity";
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
