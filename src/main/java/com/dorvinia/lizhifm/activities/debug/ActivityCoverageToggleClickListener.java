/*
 * Passes a click on its view to DebugSettingActivity.onActivityCoverageToggle, with the
 * NetworkBench agent's click enter hook before the call and its exit hook after it.
 */
package com.dorvinia.lizhifm.activities.debug;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ActivityCoverageToggleClickListener implements View.OnClickListener {
    private final DebugSettingActivity activity;

    ActivityCoverageToggleClickListener(DebugSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // If the activity handler throws, the exit hook below is skipped.
        this.activity.onActivityCoverageToggle(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
