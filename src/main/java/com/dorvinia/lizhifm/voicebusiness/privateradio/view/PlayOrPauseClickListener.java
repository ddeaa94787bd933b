/*
 * Relays clicks on the play/pause control to the activity's handler, wrapped in NBS click
 * instrumentation.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PlayOrPauseClickListener implements View.OnClickListener {
  private final PrivateRadioActivity activity;

  PlayOrPauseClickListener(PrivateRadioActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // Play and pause share this one entry point, so the activity decides which action applies.
    activity.onPlayOrPauseClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
