/*
 * Routes to LZPaiMessageActivity in the message module with no extras and request code zero.
 */
package com.dorvinia.lizhifm.common.base.router.message;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class LZPaiMessageRouter extends ActivityRouteBuilder {
    /**
     * Only the context is needed, and params is left as the base builder set it up.
     */
    public LZPaiMessageRouter(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return "message";
    }

    @Override
    protected String getActivityName() {
        return "LZPaiMessageActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
