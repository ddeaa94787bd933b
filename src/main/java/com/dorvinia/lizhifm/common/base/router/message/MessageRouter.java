/*
 * Routes to MessageActivity in the message module, passing the tab to show, with request code
 * zero.
 */
package com.dorvinia.lizhifm.common.base.router.message;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MessageRouter extends ActivityRouteBuilder {
    public MessageRouter(Context context, int tabId) {
        super(context);
        // The tab id is stored under msg_type, not under a key named after the parameter.
        params.putInt("msg_type", tabId);
    }

    @Override
    protected String getHost() {
        return "message";
    }

    @Override
    protected String getActivityName() {
        return "MessageActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
