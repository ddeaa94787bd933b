/*
 * ButterKnife view binding for UserHomePageFragment: the constructor finds the header, coordinator
 * layout and app bar by id in the inflated view and assigns them to the fragment's fields, and
 * fails if any is missing or of another type. unbind clears those fields and the target.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.layout.VerticalCoordinatorLayout;

public class UserHomePageFragment_ViewBinding implements Unbinder {
  private UserHomePageFragment target;

  @UiThread
  public UserHomePageFragment_ViewBinding(UserHomePageFragment target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", VerticalCoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomePageFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
  }
}
