/*
 * Click listener that forwards every tap to LoginActivity.onClearPasswordClick, passing the tapped
 * view and using the activity given to its constructor.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LoginClickForwarderB implements android.view.View.OnClickListener {
  private final LoginActivity activity;

  LoginClickForwarderB(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onClearPasswordClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
