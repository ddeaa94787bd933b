/*
 * Forwards a tap to the owning FindPasswordActivity's onSubmitClicked, passing the tapped view
 * through unchanged. The call sits between the NetworkBench click enter and exit hooks, so the
 * agent records the whole handler.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FindPasswordSecondClickListener implements View.OnClickListener {
  private final FindPasswordActivity activity;

  FindPasswordSecondClickListener(FindPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);

    activity.onSubmitClicked(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
