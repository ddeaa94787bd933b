/*
 * Relays clicks on the like control to the activity, wrapped in the NBS agent's click enter and
 * exit hooks.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LikeClickListener implements View.OnClickListener {
  private final PrivateRadioActivity activity;

  LikeClickListener(PrivateRadioActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // The like-or-unlike choice is left to the activity handler; this listener only forwards the
    // click.
    activity.onLikeClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
