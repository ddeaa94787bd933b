package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.voice.base.beans.VoicePayInfo;

/**
 * Ties one VoicePayInfo to a view. A click passes that option and the view to
 * dialog.onProductLinkClick, between the click-tracking enter and exit calls.
 */
@NBSInstrumented
final class PayOptionClickListener implements View.OnClickListener {

  private final LZVoicePayDialog dialog;
  private final VoicePayInfo option;

  PayOptionClickListener(LZVoicePayDialog dialog, VoicePayInfo option) {
    this.dialog = dialog;
    this.option = option;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);// 统计点击
    {

      dialog.onProductLinkClick(option, view);
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
