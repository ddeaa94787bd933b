/*
 * Passes a click on whatever view it is attached to into the home page fragment's second click
 * handler, wrapped in instrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class UserHomePageBClickListener
  implements View.OnClickListener
{
  private final UserHomePageFragment homePage;
  
  UserHomePageBClickListener(UserHomePageFragment paramUserHomePageFragment)
  {
    this.homePage = paramUserHomePageFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    NBSActionInstrumentation.onClickEventEnter(paramView, this);
    // The clicked view is passed on unchanged, and the fragment's handler decides what to do with
    // it.
    this.homePage.handleSecondClick(paramView);
    NBSActionInstrumentation.onClickEventExit();
  }
}
