/*
 * Relays clicks on the primary comment-count view to the activity, wrapped in NBS click
 * instrumentation hooks.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CommentCountClickListener implements View.OnClickListener {
  private final PrivateRadioActivity activity;

  CommentCountClickListener(PrivateRadioActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // This is separate from the backup count handler, which has its own listener class.
    activity.onCommentCountClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
