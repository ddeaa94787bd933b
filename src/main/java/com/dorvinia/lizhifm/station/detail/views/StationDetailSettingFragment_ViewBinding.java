/*
 * Binds the five setting rows of StationDetailSettingFragment for ButterKnife: the constructor
 * writes each required view into the fragment's fields, and unbind nulls them again. The fragment
 * binds only when it first inflates its root view, so these fields stay set across later
 * onCreateView calls until unbind runs.
 */
package com.dorvinia.lizhifm.station.detail.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class StationDetailSettingFragment_ViewBinding implements Unbinder {
  private StationDetailSettingFragment target;

  @UiThread
  public StationDetailSettingFragment_ViewBinding(StationDetailSettingFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, naming
    // the field in the message.
    target.tcfontTvEditRelative = Utils.findRequiredViewAsType(source, R.id.tcfont_tv_edit_relative, "field 'tcfontTvEditRelative'", RelativeLayout.class);
    target.tcfontTvDelayRelative = Utils.findRequiredViewAsType(source, R.id.tcfont_tv_delay_relative, "field 'tcfontTvDelayRelative'", RelativeLayout.class);
    target.tcfontTvAdviceRelative = Utils.findRequiredViewAsType(source, R.id.tcfont_tv_advice_relative, "field 'tcfontTvAdviceRelative'", RelativeLayout.class);
    target.tcfontTvAboutRelative = Utils.findRequiredViewAsType(source, R.id.tcfont_tv_about_relative, "field 'tcfontTvAboutRelative'", RelativeLayout.class);
    target.tvDeleteAndExitStation = Utils.findRequiredViewAsType(source, R.id.tv_delete_and_exit_station, "field 'tvDeleteAndExitStation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationDetailSettingFragment target = this.target;
    // this.target is cleared before the fields, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tcfontTvEditRelative = null;
    target.tcfontTvDelayRelative = null;
    target.tcfontTvAdviceRelative = null;
    target.tcfontTvAboutRelative = null;
    target.tvDeleteAndExitStation = null;
  }
}
