/*
 * Forwards a click to the owning BlackListActivity's retry method, wrapped in NetworkBench enter
 * and exit hooks so the click is recorded as one instrumented action.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class BlackListClickListener implements View.OnClickListener {
  private final BlackListActivity activity;

  BlackListClickListener(BlackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    this.activity.retry(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
