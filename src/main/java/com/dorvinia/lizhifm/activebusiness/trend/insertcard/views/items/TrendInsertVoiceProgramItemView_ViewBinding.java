/*
 * Fills the two view fields of TrendInsertVoiceProgramItemView from an inflated view tree and
 * clears them again. The constructor fails through findRequiredViewAsType if either id is missing
 * or holds a view of the wrong type. unbind nulls both fields and throws if called a second time.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class TrendInsertVoiceProgramItemView_ViewBinding implements Unbinder {
  private TrendInsertVoiceProgramItemView target;

  @UiThread
  public TrendInsertVoiceProgramItemView_ViewBinding(TrendInsertVoiceProgramItemView target,
      View source) {
    this.target = target;

    // The quoted field name appears in the exception message when the view is missing or has the
    // wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BetterRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInsertVoiceProgramItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvTitle = null;
  }
}
