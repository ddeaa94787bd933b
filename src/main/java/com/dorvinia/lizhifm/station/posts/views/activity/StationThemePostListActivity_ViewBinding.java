/*
 * Binds the theme post list screen's header, refresh-load list layout and error view stub into the
 * activity's fields through ButterKnife, with each lookup required and cast to its field's type.
 * Unbinding nulls the same fields.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;

public class StationThemePostListActivity_ViewBinding implements Unbinder {
  private StationThemePostListActivity target;

  @UiThread
  public StationThemePostListActivity_ViewBinding(StationThemePostListActivity target,
      View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_recycler_layout, "field 'mRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.vsNetError = Utils.findRequiredViewAsType(source, R.id.vs_net_error, "field 'vsNetError'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationThemePostListActivity target = this.target;
    // A second unbind throws because the target is cleared just after this check, so the binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mRefreshLoadRecyclerLayout = null;
    target.vsNetError = null;
  }
}
