/*
 * Click listener that forwards each click to the title view's onPubTrendClick, with the call
 * wrapped in instrumentation enter and exit hooks.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TrendTitleThirdClickListener implements View.OnClickListener {

    private final TrendPageTitleView titleView;

    TrendTitleThirdClickListener(TrendPageTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View view) {
        // Enter runs before the delegated call and exit after it, so the hooks bracket exactly the
        // work that onPubTrendClick does.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        titleView.onPubTrendClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
