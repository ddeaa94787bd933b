/*
 * Click listener that passes each click on its view to the stored NewVoiceInfoFragment's
 * onRetryClick. The call is wrapped between NetworkBench's click-enter and click-exit
 * instrumentation calls, so the handler's work is recorded as one click event.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class NewVoiceInfoClickForwarderB implements android.view.View.OnClickListener {

    private final NewVoiceInfoFragment fragment;

    NewVoiceInfoClickForwarderB(NewVoiceInfoFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      NBSActionInstrumentation.onClickEventEnter(view, this);
      fragment.onRetryClick(view);
      NBSActionInstrumentation.onClickEventExit();
    }
}
