/*
 * Looks up the Header with id header in source and assigns it to the target activity's field. On
 * unbind it nulls that field and forgets the target.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.station.R;

public class StationInstructionActivity_ViewBinding implements Unbinder {
  private StationInstructionActivity target;

  @UiThread
  public StationInstructionActivity_ViewBinding(StationInstructionActivity target, View source) {
    this.target = target;

    // Throws if no Header with this id exists in source, so the field is never left null after
    // construction.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationInstructionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
