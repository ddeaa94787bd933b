/*
 * Relays clicks on the backup comment icon to the activity, between the NBS agent's click enter
 * and exit hooks.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class BackupCommentIconClickListener implements View.OnClickListener {
  private final PrivateRadioActivity activity;

  BackupCommentIconClickListener(PrivateRadioActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // It calls the backup icon's own handler, not the one for the primary comment icon.
    activity.onBackupCommentIconClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
