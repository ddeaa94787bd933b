/*
 * Routes to QunChatActivity in the message module with request code zero, passing the id of the
 * qun to open.
 */
package com.dorvinia.lizhifm.common.base.router.message;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class QunChatRouter extends ActivityRouteBuilder {
    public QunChatRouter(Context context, long qunId) {
        super(context);
        // The id is stored as a long under qun_id.
        params.putLong("qun_id", qunId);
    }

    @Override
    protected String getHost() {
        return "message";
    }

    @Override
    protected String getActivityName() {
        return "QunChatActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
