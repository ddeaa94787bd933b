/*
 * Forwards any click on the view it is set on to dialog.onBuyCountClick with that view, between
 * the click-tracking enter and exit calls; it holds no state except the dialog.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PayDialogClickListener implements View.OnClickListener {

  private final LZVoicePayDialog dialog;

  PayDialogClickListener(LZVoicePayDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);// 统计点击
    {

      dialog.onBuyCountClick(view);
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
