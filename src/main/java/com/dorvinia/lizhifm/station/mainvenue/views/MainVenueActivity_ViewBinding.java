/*
 * ButterKnife view binding for MainVenueActivity. The constructor looks up the header, tab layout,
 * pager and empty view in the given root and assigns them into the activity's fields, throwing if
 * any is missing or has the wrong type. unbind nulls those fields and drops the target.
 */
package com.dorvinia.lizhifm.station.mainvenue.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.station.R;

public class MainVenueActivity_ViewBinding implements Unbinder {
  private MainVenueActivity target;

  @UiThread
  public MainVenueActivity_ViewBinding(MainVenueActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVenueActivity target = this.target;
    // Clearing target first makes the second unbind call fail with IllegalStateException rather
    // than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mEmptyView = null;
  }
}
