/*
 * Forwards clicks on the error button of UserTrendListFragment's empty view to onEmptyRetryClick,
 * which shows loading and reloads. NBSActionInstrumentation enter and exit calls bracket the
 * forwarded call.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class UserTrendClickListener implements View.OnClickListener{

    private final UserTrendListFragment fragment;

    UserTrendClickListener(UserTrendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        fragment.onEmptyRetryClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
