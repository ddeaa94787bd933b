/*
 * Wires a StationDetailHeaderView to the views inside a given source view: the constructor finds
 * each required child by id, stores it in the target's fields and attaches click handlers, and
 * unbind later clears all of it. The description text and the hide/show control are two separate
 * views, and both send clicks to the target's onClickHeaderHideShowView. The binding keeps the
 * target and both clickable views so that unbind can detach their listeners. unbind may be called
 * only once.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class StationDetailHeaderView_ViewBinding implements Unbinder {
  private StationDetailHeaderView target;

  /**
   * Held only so unbind can remove the description's click listener; hideShowView below serves the
   * same purpose for the hide/show control.
   */
  private View descView;

  private View hideShowView;

  /**
   * Each lookup throws with a message naming the field or method if the id is absent or, for typed
   * lookups, if the view has another class. A layout change therefore fails here rather than as a
   * null later on.
   */
  @UiThread
  public StationDetailHeaderView_ViewBinding(StationDetailHeaderView target, View source) {
    this.target = target;

    View view;
    target.stationDetailTitleName = Utils.findRequiredViewAsType(source, R.id.station_detail_title_name, "field 'stationDetailTitleName'", TextView.class);
    target.stationDetailHeaderOwnerName = Utils.findRequiredViewAsType(source, R.id.station_detail_header_owner_name, "field 'stationDetailHeaderOwnerName'", TextView.class);
    target.staionDetailHeaderViewImg = Utils.findRequiredViewAsType(source, R.id.staion_detail_header_view_img, "field 'staionDetailHeaderViewImg'", ImageView.class);
    target.stationDetailHeaderOperatingDays = Utils.findRequiredViewAsType(source, R.id.station_detail_header_operating_days, "field 'stationDetailHeaderOperatingDays'", TextView.class);
    target.stationDetailHeaderMenberCount = Utils.findRequiredViewAsType(source, R.id.station_detail_header_menber_count, "field 'stationDetailHeaderMenberCount'", TextView.class);
    target.stationDetailHeaderPostCount = Utils.findRequiredViewAsType(source, R.id.station_detail_header_post_count, "field 'stationDetailHeaderPostCount'", TextView.class);
    target.stationDetailHeaderPostLineView = Utils.findRequiredView(source, R.id.station_detail_header_post_line_view, "field 'stationDetailHeaderPostLineView'");
    // The view is first fetched untyped because it is both a field and a click source; castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.station_detail_header_desc, "field 'stationDetailHeaderDesc' and method 'onClickHeaderHideShowView'");
    target.stationDetailHeaderDesc = Utils.castView(view, R.id.station_detail_header_desc, "field 'stationDetailHeaderDesc'", TextView.class);
    descView = view;
    // The debounced listener drops rapid repeat clicks, so one tap does not toggle the header
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeaderHideShowView();
      }
    });
    target.stationDetailHeaderShowTv = Utils.findRequiredViewAsType(source, R.id.station_detail_header_show_tv, "field 'stationDetailHeaderShowTv'", IconFontTextView.class);
    target.ttv = Utils.findRequiredViewAsType(source, R.id.ttv, "field 'ttv'", StationDetailTodayThemeView.class);
    view = Utils.findRequiredView(source, R.id.station_detail_header_hide_show, "method 'onClickHeaderHideShowView'");
    hideShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeaderHideShowView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StationDetailHeaderView target = this.target;
    // The target is nulled right after this check, so a second unbind reaches this throw instead
    // of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationDetailTitleName = null;
    target.stationDetailHeaderOwnerName = null;
    target.staionDetailHeaderViewImg = null;
    target.stationDetailHeaderOperatingDays = null;
    target.stationDetailHeaderMenberCount = null;
    target.stationDetailHeaderPostCount = null;
    target.stationDetailHeaderPostLineView = null;
    target.stationDetailHeaderDesc = null;
    target.stationDetailHeaderShowTv = null;
    target.ttv = null;

    // Both listeners are removed as well as the references, so the views stop calling into the
    // target after unbind.
    descView.setOnClickListener(null);
    descView = null;
    hideShowView.setOnClickListener(null);
    hideShowView = null;
  }
}
