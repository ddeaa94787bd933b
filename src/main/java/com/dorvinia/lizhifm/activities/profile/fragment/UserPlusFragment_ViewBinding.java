/*
 * ButterKnife view binding for UserPlusFragment. Given the fragment and its inflated root, the
 * constructor finds each required view by id and writes it into the matching fragment field: the
 * header, tab layout, app bar, view pager, layout and coordinator are typed, while btnGallery
 * stays a plain View. A missing view, or one of a different type, raises an error naming the
 * field. unbind nulls all seven fields so the fragment stops referencing the old view tree, and
 * rejects a repeated call with IllegalStateException.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.tablayout.CustomViewTabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.layout.VerticalCoordinatorLayout;

public class UserPlusFragment_ViewBinding implements Unbinder {
  private UserPlusFragment target;

  @UiThread
  public UserPlusFragment_ViewBinding(UserPlusFragment target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomViewTabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.userPlusLayout = Utils.findRequiredViewAsType(source, R.id.user_plus_layout, "field 'userPlusLayout'", RelativeLayout.class);
    // findRequiredView does no type check, so any view with this id is accepted.
    target.btnGallery = Utils.findRequiredView(source, R.id.btn_gallery, "field 'btnGallery'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", VerticalCoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPlusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tabLayout = null;
    target.appBarLayout = null;
    target.viewpager = null;
    target.userPlusLayout = null;
    target.btnGallery = null;
    target.coordinatorLayout = null;
  }
}
