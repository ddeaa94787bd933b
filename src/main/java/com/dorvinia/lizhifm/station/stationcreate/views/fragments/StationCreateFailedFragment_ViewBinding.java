/*
 * Finds the fail-hint TextView by id in the given view and stores it in the fragment's field.
 * unbind nulls that field and drops the fragment reference, and a second unbind throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class StationCreateFailedFragment_ViewBinding implements Unbinder {
  private StationCreateFailedFragment target;

  @UiThread
  public StationCreateFailedFragment_ViewBinding(StationCreateFailedFragment target, View source) {
    this.target = target;

    // This fails if the view is missing or is not a TextView, and the error message names the
    // field.
    target.tvFailHint = Utils.findRequiredViewAsType(source, R.id.tv_fail_hint, "field 'tvFailHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationCreateFailedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFailHint = null;
  }
}
