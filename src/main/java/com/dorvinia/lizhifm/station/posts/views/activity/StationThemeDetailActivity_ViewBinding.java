/*
 * Binds the views of the theme detail screen into the activity's fields through ButterKnife,
 * looking each one up by id under the given root view and casting it to its field type. Unbinding
 * nulls the same fields. The constructor must run on the UI thread after the layout is set,
 * because each lookup is required and fails rather than leaving a field null.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader.StickyHeadContainer;

public class StationThemeDetailActivity_ViewBinding implements Unbinder {
  private StationThemeDetailActivity target;

  @UiThread
  public StationThemeDetailActivity_ViewBinding(StationThemeDetailActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.rvStationDetailInfo = Utils.findRequiredViewAsType(source, R.id.rv_station_detail_info, "field 'rvStationDetailInfo'", RefreshLoadRecyclerLayout.class);
    target.vsNetError = Utils.findRequiredViewAsType(source, R.id.vs_net_error, "field 'vsNetError'", ViewStub.class);
    target.mStickyheader= Utils.findRequiredViewAsType(source,R.id.sticky_header_container,"field 'mStickyheader'", StickyHeadContainer.class);
    // Unlike the other fields, this one is looked up as a plain View with no type cast.
    target.mStickyHeaderRight = Utils.findRequiredView(source,R.id.theme_detail_header_right_view,"field 'mStickyHeaderRight'");
    target.mSortOrderTv = Utils.findRequiredViewAsType(source,R.id.tv_sort_order_desc,"field 'mSortOrderTv'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationThemeDetailActivity target = this.target;
    // A second unbind throws because the target reference is cleared right after this check. The
    // fields are then nulled so the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.rvStationDetailInfo = null;
    target.vsNetError = null;
    target.mStickyheader =null;
    target.mStickyHeaderRight=null;
    target.mSortOrderTv = null;
  }
}
