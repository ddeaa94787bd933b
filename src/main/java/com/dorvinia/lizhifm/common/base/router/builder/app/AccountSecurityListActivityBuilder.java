/*
 * Routes to `AccountSecurityListActivity` under host "host" and passes the two constructor ints as
 * extras. Its request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class AccountSecurityListActivityBuilder extends ActivityRouteBuilder {
    public AccountSecurityListActivityBuilder(Context context, int intentFrom, int intentGoTo) {
        super(context);
        // Both extras are always written, so the target receives whatever ints the caller passed,
        // including zero.
        params.putInt("intent_from", intentFrom);
        params.putInt("intent_go_to", intentGoTo);

    }

    @Override
    protected String getActivityName() {
        return "AccountSecurityListActivity";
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
