/*
 * A LinearLayout that is vertical from construction: all three constructors lead to the
 * three-argument one, which sets orientation 1, LinearLayout.VERTICAL.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UserLevelLayout
  extends LinearLayout
{
  public UserLevelLayout(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public UserLevelLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public UserLevelLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    setOrientation(1);
  }
}
