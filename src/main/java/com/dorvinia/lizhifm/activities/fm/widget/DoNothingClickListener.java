/*
 * Shared click listener that only logs through VoiceHomeTutorialView.ignoreClick, wrapped in NBS
 * click hooks. Setting it on the tutorial overlay makes the overlay take taps itself, so they do
 * nothing.
 */
package com.dorvinia.lizhifm.activities.fm.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DoNothingClickListener implements View.OnClickListener {

    /**
     * One instance serves every caller because the listener holds no state; the private
     * constructor keeps it the only instance.
     */
    static final View.OnClickListener instance = new DoNothingClickListener();

    private DoNothingClickListener() {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VoiceHomeTutorialView.ignoreClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
