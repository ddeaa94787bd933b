/*
 * Forwards every click on its view to UserFansFollowFragment.onViewClicked, wrapped between the
 * click-instrumentation enter and exit hooks so the tracked event covers the fragment's handling;
 * the only state is the fragment reference passed at construction.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FansFollowClickListener implements View.OnClickListener {
  private final UserFansFollowFragment fragment;

  FansFollowClickListener(UserFansFollowFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view,this);fragment.onViewClicked(view);
    NBSActionInstrumentation.onClickEventExit();}
}
