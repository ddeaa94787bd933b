/*
 * Binds the activity's header field to the view with id header in source, and clears that field on
 * unbind.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.station.R;

public class StationCreateFailedActivity_ViewBinding implements Unbinder {
  private StationCreateFailedActivity target;

  @UiThread
  public StationCreateFailedActivity_ViewBinding(StationCreateFailedActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a Header, instead of leaving the field null.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationCreateFailedActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
