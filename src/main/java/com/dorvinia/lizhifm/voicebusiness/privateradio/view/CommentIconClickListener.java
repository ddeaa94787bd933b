/*
 * Relays clicks on the primary comment icon to the activity's handler, between the NBS agent's
 * enter and exit hooks.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CommentIconClickListener implements View.OnClickListener {
  private final PrivateRadioActivity activity;

  CommentIconClickListener(PrivateRadioActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // The activity reference is fixed at construction, so each listener instance serves one
    // activity.
    activity.onCommentIconClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
