/*
 * Forwards a click on its view to the voice list fragment's handleClick, with the NetworkBench
 * enter and exit calls placed around the fragment call.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class UserVoiceListClickListener implements android.view.View.OnClickListener {
  /**
   * Held for the listener's whole lifetime, so the fragment stays reachable while a view keeps
   * this listener.
   */
  private final UserVoiceListFragment fragment;

  UserVoiceListClickListener(UserVoiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    this.fragment.handleClick(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
