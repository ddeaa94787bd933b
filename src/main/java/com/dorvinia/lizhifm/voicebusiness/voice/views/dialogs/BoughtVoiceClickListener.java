/*
 * Binds one MyVoiceBoughtInfo to a view, so a click hands that purchase record and the clicked
 * view to dialog.onRankClick, wrapped between the click-tracking enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.MyVoiceBoughtInfo;

@NBSInstrumented
final class BoughtVoiceClickListener implements View.OnClickListener {
  private final LZVoicePayDialog dialog;
  private final MyVoiceBoughtInfo boughtInfo;

  BoughtVoiceClickListener(LZVoicePayDialog dialog, MyVoiceBoughtInfo boughtInfo) {
    this.dialog = dialog;
    this.boughtInfo = boughtInfo;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);// 统计点击
    {

      // The call runs between enter and exit, so the tracking window covers the dialog's handling.
      dialog.onRankClick(boughtInfo, view);
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
