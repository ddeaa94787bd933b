/*
 * Routes to DraftListActivity in the voice module with no extras and request code zero.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class DraftListRouter extends ActivityRouteBuilder
{
  public DraftListRouter(Context context)
  {
    // Nothing beyond the context is needed.
    super(context);
  }
  
  @Override
  protected String getHost()
  {
    return "voice";
  }
  
  @Override
  protected String getActivityName()
  {
    return "DraftListActivity";
  }
  
  @Override
  public int getRequestCode()
  {
    return 0;
  }
}
