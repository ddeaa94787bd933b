/*
 * Passes a click on a list row to the JockeyListActivity$3 owner with the row position fixed when
 * the listener was created, wrapped in the click-tracing enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PositionClickListener implements View.OnClickListener {
    private final int position;
    private final JockeyListActivity$3 owner;

    PositionClickListener(JockeyListActivity$3 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // If onItemClick throws, the exit call below is skipped, because there is no try/finally.
        owner.onItemClick(position, v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
