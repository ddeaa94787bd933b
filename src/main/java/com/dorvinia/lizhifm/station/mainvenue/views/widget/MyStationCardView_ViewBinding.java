/*
 * Wires the list and the three empty-state views of an inflated MyStationCardView layout into its
 * fields, and nulls them on unbind. Each lookup checks the id exists and has the stated type. The
 * list is cast to RecyclerDynamicItem, so the layout must use that class at that id.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.RecyclerDynamicItem;

public class MyStationCardView_ViewBinding implements Unbinder {
  private MyStationCardView target;

  @UiThread
  public MyStationCardView_ViewBinding(MyStationCardView target, View source) {
    this.target = target;

    target.myStationView = Utils.findRequiredViewAsType(source, R.id.main_venue_card_view_content, "field 'myStationView'", RecyclerDynamicItem.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mIcEmptyView = Utils.findRequiredViewAsType(source, R.id.ic_empty_view, "field 'mIcEmptyView'", ImageView.class);
    target.btEmptyView = Utils.findRequiredViewAsType(source, R.id.bt_empty_view, "field 'btEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStationCardView target = this.target;
    // unbind runs once; calling it again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStationView = null;
    target.mEmptyView = null;
    target.mIcEmptyView = null;
    target.btEmptyView = null;
  }
}
