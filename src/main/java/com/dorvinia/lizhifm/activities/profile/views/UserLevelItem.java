/*
 * Inflates the user level item layout into a vertical LinearLayout and keeps references to its
 * level layout, cover image and description views.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

public class UserLevelItem
  extends LinearLayout
{
  private LinearLayout levelLayout;
  private ImageView levelCover;
  private TextView levelDesc;
  
  public UserLevelItem(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public UserLevelItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public UserLevelItem(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // inflate adds the layout's views as children of this item, and initViews must run after it
    // because findViewById searches those children.
    inflate(getContext(), R.layout.view_user_level_item, this);
    setOrientation(1);
    initViews();
  }
  
  private void initViews()
  {
    this.levelLayout = ((LinearLayout)findViewById(R.id.user_profile_wealth_level_layout));
    this.levelCover = ((ImageView)findViewById(R.id.user_profile_wealth_level_cover));
    this.levelDesc = ((TextView)findViewById(R.id.user_profile_wealth_level_desc));
  }
}
