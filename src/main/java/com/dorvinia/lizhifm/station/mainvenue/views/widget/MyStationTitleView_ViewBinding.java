/*
 * Wires the title bar and placeholder of an inflated MyStationTitleView layout into its fields,
 * and nulls them on unbind, which may run only once.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.GeneralColorBarTitleView;
import com.dorvinia.lizhifm.station.R;

public class MyStationTitleView_ViewBinding implements Unbinder {
  private MyStationTitleView target;

  @UiThread
  public MyStationTitleView_ViewBinding(MyStationTitleView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.main_venue_card_view_title, "field 'titleView'", GeneralColorBarTitleView.class);
    // The placeholder lookup has no type check, so any View at that id is accepted.
    target.placeHolder = Utils.findRequiredView(source, R.id.main_vanue_place_holder, "field 'placeHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStationTitleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.placeHolder = null;
  }
}
