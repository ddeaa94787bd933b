/*
 * ButterKnife view binding for MainvenueFragment. The constructor finds the refresh layout, the
 * empty text and the empty icon in the fragment's root and assigns them into its fields, throwing
 * if any is missing or mistyped. unbind nulls them and drops the fragment.
 */
package com.dorvinia.lizhifm.station.mainvenue.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;

public class MainvenueFragment_ViewBinding implements Unbinder {
  private MainvenueFragment target;

  @UiThread
  public MainvenueFragment_ViewBinding(MainvenueFragment target, View source) {
    this.target = target;

    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mIcEmptyView = Utils.findRequiredViewAsType(source, R.id.ic_empty_view, "field 'mIcEmptyView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainvenueFragment target = this.target;
    // Because target is cleared first, a repeated unbind throws IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLayout = null;
    target.mEmptyView = null;
    target.mIcEmptyView = null;
  }
}
