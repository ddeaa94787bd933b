/*
 * Routes to `ShareFollowFansListActivity` under host "host", passing a link-card string as
 * "link_card" and an int as "user_list_type". The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class ShareFollowFansListActivityBuilder extends ActivityRouteBuilder {
    public ShareFollowFansListActivityBuilder(Context context, String linkCard, int userListType) {
        super(context);
        params.putString("link_card", linkCard);
        params.putInt("user_list_type", userListType);
    }

    @Override
    protected String getActivityName() {
        return "ShareFollowFansListActivity";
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
