/*
 * Connects StationPropertyActivity.mHeader to the Header with id header in source and releases it
 * on unbind.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.station.R;

public class StationPropertyActivity_ViewBinding implements Unbinder {
  private StationPropertyActivity target;

  @UiThread
  public StationPropertyActivity_ViewBinding(StationPropertyActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws here, instead of leaving mHeader null for the header
    // setup in onCreate.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationPropertyActivity target = this.target;
    // Unbinding twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
