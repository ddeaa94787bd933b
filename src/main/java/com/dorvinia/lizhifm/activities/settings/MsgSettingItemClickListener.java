/*
 * Forwards a click to the owning MsgSettingActivity's do-not-disturb text handler, wrapped in
 * NetworkBench enter and exit hooks so the click is recorded as one instrumented action.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class MsgSettingItemClickListener implements View.OnClickListener {
  private final MsgSettingActivity activity;

  MsgSettingItemClickListener(MsgSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    activity.onNoDisturbTextClicked(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
