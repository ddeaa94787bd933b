/*
 * Binds StationDetailFragment's view fields for ButterKnife. The constructor looks up each
 * required view in the given root, writes it into the fragment's package-visible fields, and wires
 * the right header title to clickMyPunchList. unbind reverses this by nulling every field and
 * removing that click listener. Construction must come first, and unbind may run only once.
 */
package com.dorvinia.lizhifm.station.detail.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.TransparentBlurHeader;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;

public class StationDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it as the already-cleared marker.
   */
  private StationDetailFragment target;

  /**
   * Held only so unbind can detach the click listener installed on it.
   */
  private View viewHeaderRightTitle;

  @UiThread
  public StationDetailFragment_ViewBinding(final StationDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the requested
    // type, naming the quoted field in the message; the layout must therefore contain every one of
    // these ids.
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TransparentBlurHeader.class);
    target.stationDetailPostPunchcard = Utils.findRequiredViewAsType(source, R.id.station_detail_post_punchcard, "field 'stationDetailPostPunchcard'", LinearLayout.class);
    target.stationDetailPostTheme = Utils.findRequiredViewAsType(source, R.id.station_detail_post_theme, "field 'stationDetailPostTheme'", LinearLayout.class);
    target.punchContainer = Utils.findRequiredViewAsType(source, R.id.station_detail_punch, "field 'punchContainer'", LinearLayout.class);
    target.punchTextView = Utils.findRequiredViewAsType(source, R.id.station_detail_tv_punch, "field 'punchTextView'", TextView.class);
    target.vsNetError = Utils.findRequiredViewAsType(source, R.id.vs_net_error, "field 'vsNetError'", ViewStub.class);
    target.joinStationTextView = Utils.findRequiredViewAsType(source, R.id.tv_station_detail_join_station, "field 'joinStationTextView'", TextView.class);
    target.stationDetailHeaderTopBg = Utils.findRequiredViewAsType(source, R.id.station_detail_header_top_bg, "field 'stationDetailHeaderTopBg'", ImageView.class);
    // Bound as a plain View, so no type check applies to this field, nor to the header and
    // left-title fields below.
    target.stationPunchAndPostThemeContainer = Utils.findRequiredView(source, R.id.include_station_detail_punch_and_post_theme, "field 'stationPunchAndPostThemeContainer'");
    target.stationOwnerPunchPostTextView = Utils.findRequiredViewAsType(source, R.id.station_detail_owner_post_punch, "field 'stationOwnerPunchPostTextView'", TextView.class);
    target.stationDetailPostPunchIcon = Utils.findRequiredViewAsType(source, R.id.station_detail_post_punch_icon, "field 'stationDetailPostPunchIcon'", IconFontTextView.class);
    target.stationDetailPostHeader = Utils.findRequiredView(source, R.id.icl_station_detail_post_header, "field 'stationDetailPostHeader'");
    target.leftTitleView = Utils.findRequiredView(source, R.id.station_detail_header_left_title, "field 'leftTitleView'");
    target.sortOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_sort_order_desc, "field 'sortOrderTv'", TextView.class);
    // The description names a method rather than a field, since this view is used only as a click
    // source and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.station_detail_header_right_title, "method 'clickMyPunchList'");
    viewHeaderRightTitle = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
    // call clickMyPunchList twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyPunchList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first makes a second unbind throw instead of
    // clearing the fields again.
    StationDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLayout = null;
    target.mHeader = null;
    target.stationDetailPostPunchcard = null;
    target.stationDetailPostTheme = null;
    target.punchContainer = null;
    target.punchTextView = null;
    target.vsNetError = null;
    target.joinStationTextView = null;
    target.stationDetailHeaderTopBg = null;
    target.stationPunchAndPostThemeContainer = null;
    target.stationOwnerPunchPostTextView = null;
    target.stationDetailPostPunchIcon = null;
    target.stationDetailPostHeader = null;
    target.leftTitleView = null;
    target.sortOrderTv = null;

    // Removing the listener drops the reference to the fragment that the anonymous listener held
    // through the view.
    viewHeaderRightTitle.setOnClickListener(null);
    viewHeaderRightTitle = null;
  }
}
