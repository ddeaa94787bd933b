/*
 * Binds StationDetailSettingActivity's header field for ButterKnife, and unbind clears it again; a
 * second unbind throws IllegalStateException.
 */
package com.dorvinia.lizhifm.station.detail.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.station.R;

public class StationDetailSettingActivity_ViewBinding implements Unbinder {
  private StationDetailSettingActivity target;

  @UiThread
  public StationDetailSettingActivity_ViewBinding(StationDetailSettingActivity target,
      View source) {
    this.target = target;

    // Throws if source has no view with id header, or if that view is not a Header.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationDetailSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
