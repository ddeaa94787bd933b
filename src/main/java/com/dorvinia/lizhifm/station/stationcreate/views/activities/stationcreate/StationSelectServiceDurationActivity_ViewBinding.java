/*
 * Connects StationSelectServiceDurationActivity's mHeader field to the Header view found by id in
 * the given root. unbind clears that field and the held activity reference; a second call throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.station.R;

public class StationSelectServiceDurationActivity_ViewBinding implements Unbinder {
  private StationSelectServiceDurationActivity target;

  @UiThread
  public StationSelectServiceDurationActivity_ViewBinding(StationSelectServiceDurationActivity target,
      View source) {
    this.target = target;

    // This fails if the id is missing or the view is not a Header, and the error message names the
    // field.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationSelectServiceDurationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
