/*
 * Click listener that forwards every click to the contribution view's onRootClick, with the call
 * wrapped in instrumentation enter and exit hooks.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContributionClickListener implements View.OnClickListener {

    private final UserDataContributionView contributionView;

    ContributionClickListener(UserDataContributionView contributionView) {
        this.contributionView = contributionView;
    }

    @Override
    public void onClick(View view) {
        // The enter hook gets both the clicked view and this listener, and the exit hook below
        // closes the same click; the forwarded call runs between them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        contributionView.onRootClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
