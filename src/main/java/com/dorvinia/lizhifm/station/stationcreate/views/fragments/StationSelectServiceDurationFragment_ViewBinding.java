/*
 * Sets the fragment's lvServiceDurations field to the ListView with id lv_service_durations,
 * throwing if that view is missing or has another type. unbind clears the field, and a second call
 * throws IllegalStateException because the target is already cleared.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class StationSelectServiceDurationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; being null is how a repeated unbind is detected.
   */
  private StationSelectServiceDurationFragment target;

  @UiThread
  public StationSelectServiceDurationFragment_ViewBinding(
      StationSelectServiceDurationFragment target, View source) {
    this.target = target;

    target.lvServiceDurations = Utils.findRequiredViewAsType(source, R.id.lv_service_durations, "field 'lvServiceDurations'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationSelectServiceDurationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvServiceDurations = null;
  }
}
