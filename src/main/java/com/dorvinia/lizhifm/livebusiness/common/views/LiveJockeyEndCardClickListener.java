/*
 * Handles a tap by passing the label fixed at construction and the tapped view to its end card's
 * handleRecommendAction. The call sits between the instrumentation enter and exit calls, so one
 * listener instance serves one label.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LiveJockeyEndCardClickListener implements View.OnClickListener {

    private final LiveJockeyEndCard endCard;

    private final String label;

    LiveJockeyEndCardClickListener(LiveJockeyEndCard endCard, String label) {
        this.endCard = endCard;
        this.label = label;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        endCard.handleRecommendAction(label, v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
