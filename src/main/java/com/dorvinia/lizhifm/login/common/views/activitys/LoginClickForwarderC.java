/*
 * Click listener that forwards every tap to LoginActivity.onClearPhoneClick, passing the tapped
 * view and using the activity given to its constructor.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LoginClickForwarderC implements android.view.View.OnClickListener {
  private final LoginActivity activity;

  LoginClickForwarderC(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onClearPhoneClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
