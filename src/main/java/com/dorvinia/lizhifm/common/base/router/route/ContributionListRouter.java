/*
 * Routes to ContributionListActivity in the voice module with no extras and request code zero.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class ContributionListRouter extends ActivityRouteBuilder {
    /**
     * Only the context is passed on, and no params are added.
     */
    public ContributionListRouter(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "ContributionListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
