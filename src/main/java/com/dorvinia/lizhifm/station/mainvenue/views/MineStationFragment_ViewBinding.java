/*
 * Binds the fragment's two annotated view fields by id from the source view, and clears them on
 * unbind. Constructing the binding fills both fields, and unbind nulls them and drops the target.
 */
package com.dorvinia.lizhifm.station.mainvenue.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitPostCardTitleView;

public class MineStationFragment_ViewBinding implements Unbinder {
  private MineStationFragment target;

  @UiThread
  public MineStationFragment_ViewBinding(MineStationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in its message.
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mSuspensionBar = Utils.findRequiredViewAsType(source, R.id.suspension_bar, "field 'mSuspensionBar'", HitPostCardTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineStationFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLayout = null;
    target.mSuspensionBar = null;
  }
}
