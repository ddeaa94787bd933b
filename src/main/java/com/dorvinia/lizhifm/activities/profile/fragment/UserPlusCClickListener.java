/*
 * Passes a click on whatever view it is attached to into the user plus fragment's third click
 * handler, wrapped in instrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class UserPlusCClickListener
  implements View.OnClickListener
{
  private final UserPlusFragment userPlusFragment;
  
  UserPlusCClickListener(UserPlusFragment paramUserPlusFragment)
  {
    this.userPlusFragment = paramUserPlusFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    NBSActionInstrumentation.onClickEventEnter(paramView, this);
    // The clicked view is passed on unchanged, and the fragment's handler decides what to do with
    // it.
    this.userPlusFragment.handleThirdClick(paramView);
    NBSActionInstrumentation.onClickEventExit();
  }
}
