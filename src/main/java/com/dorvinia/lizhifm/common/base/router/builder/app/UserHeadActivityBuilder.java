/*
 * Routes to `UserHeadActivity` under host "host` with a user id, a head position int and a
 * show-one flag. The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class UserHeadActivityBuilder extends ActivityRouteBuilder {
    public UserHeadActivityBuilder(Context context, long userId, int headPosition, boolean showOne) {
        super(context);

        // The flag is autoboxed to a `Boolean` for `putSerializable`. The two numbers are stored
        // as a primitive long and int.
        params.putLong("key_user_id", userId)
                .putSerializable("key_user_show_one", showOne)
                .putInt("key_user_head_position", headPosition);

    }

    @Override
    protected String getActivityName() {
        return "UserHeadActivity";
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
