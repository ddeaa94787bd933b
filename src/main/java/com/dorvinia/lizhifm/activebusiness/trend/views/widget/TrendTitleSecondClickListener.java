/*
 * Click listener that forwards each click to the title view's onAddFriendClick, with the call
 * wrapped in instrumentation enter and exit hooks.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TrendTitleSecondClickListener implements View.OnClickListener {

    private final TrendPageTitleView titleView;

    TrendTitleSecondClickListener(TrendPageTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View view) {
        // Enter runs before the delegated call and exit after it, so the hooks bracket exactly the
        // work that onAddFriendClick does.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        titleView.onAddFriendClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
