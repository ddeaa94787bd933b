/*
 * Relays clicks on the backup comment-count view to the activity's handler, wrapped in the NBS
 * agent's click enter and exit hooks.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class BackupCommentCountClickListener implements View.OnClickListener {
  private final PrivateRadioActivity activity;

  BackupCommentCountClickListener(PrivateRadioActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    // The handler runs between the enter and exit calls, so its work counts as one recorded click.
    activity.onBackupCommentCountClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
