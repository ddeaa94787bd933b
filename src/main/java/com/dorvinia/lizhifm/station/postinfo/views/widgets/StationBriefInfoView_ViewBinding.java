/*
 * ButterKnife binding for StationBriefInfoView: the constructor finds the cover image, member
 * count, name and description views by id in the source view and assigns them to the target's
 * fields, and it fails when any one is missing or of the wrong type. unbind nulls those four
 * fields and clears its own target reference.
 */
package com.dorvinia.lizhifm.station.postinfo.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class StationBriefInfoView_ViewBinding implements Unbinder {
  private StationBriefInfoView target;

  @UiThread
  public StationBriefInfoView_ViewBinding(StationBriefInfoView target, View source) {
    this.target = target;

    target.userCover = Utils.findRequiredViewAsType(source, R.id.my_staion_item_view_img, "field 'userCover'", ImageView.class);
    target.memberCountTv = Utils.findRequiredViewAsType(source, R.id.tv_station_member_count, "field 'memberCountTv'", TextView.class);
    target.stationNameTv = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'stationNameTv'", TextView.class);
    target.stationDescTv = Utils.findRequiredViewAsType(source, R.id.tv_station_desc, "field 'stationDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationBriefInfoView target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userCover = null;
    target.memberCountTv = null;
    target.stationNameTv = null;
    target.stationDescTv = null;
  }
}
