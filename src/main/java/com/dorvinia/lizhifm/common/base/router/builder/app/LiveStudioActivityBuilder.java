/*
 * Routes to `LiveStudioActivity` under host "live" with a program id, a user id and an entry
 * timestamp. The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class LiveStudioActivityBuilder extends ActivityRouteBuilder {
    public LiveStudioActivityBuilder(Context context, long extraLiveId, long userId) {
        super(context);
        // A live id of zero or less leaves "key_program_id" out of the bundle entirely.
        if (extraLiveId > 0) {
            params.putLong("key_program_id", extraLiveId);
        }
        // "key_in_time" is the wall-clock time in milliseconds at construction, not the time
        // `start` is called.
        params.putLong("key_user_id", userId)
                .putLong("key_in_time", System.currentTimeMillis());
    }

    @Override
    protected String getActivityName() {
        return "LiveStudioActivity";
    }

    @Override
    protected String getHost() {
        return "live";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
