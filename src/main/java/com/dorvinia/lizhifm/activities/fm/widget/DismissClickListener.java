/*
 * Forwards a tap to the tutorial view given at construction by calling its onCloseClicked, placed
 * between the NBS click enter and exit hooks so the close handling runs inside that tracked click
 * span.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DismissClickListener implements View.OnClickListener {

    private final VoiceHomeTutorialView tutorialView;

    DismissClickListener(VoiceHomeTutorialView tutorialView) {
        this.tutorialView = tutorialView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        tutorialView.onCloseClicked(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
