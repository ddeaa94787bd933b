/*
 * Assigns the activity's header, tab layout and view pager fields from a root view, and sets them
 * back to null on unbind.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

public class UserFansAndFollowActivity_ViewBinding implements Unbinder {
  private UserFansAndFollowActivity target;

  @UiThread
  public UserFansAndFollowActivity_ViewBinding(UserFansAndFollowActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFansAndFollowActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
