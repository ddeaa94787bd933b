/*
 * Routes to PrivateChatActivity in the message module with request code zero, passing the id of
 * the other user.
 */
package com.dorvinia.lizhifm.common.base.router.message;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PrivateChatRouter extends ActivityRouteBuilder {
    public PrivateChatRouter(Context context, long userId) {
        super(context);
        // Stored under user_id, the same key that OnlineServiceRouter uses for its user id.
        params.putLong("user_id", userId);
    }

    @Override
    protected String getHost() {
        return "message";
    }

    @Override
    protected String getActivityName() {
        return "PrivateChatActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
