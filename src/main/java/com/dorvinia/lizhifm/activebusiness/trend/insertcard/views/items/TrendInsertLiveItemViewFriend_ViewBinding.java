/*
 * Fills in the two @BindView fields of TrendInsertLiveItemViewFriend by looking them up by id in
 * the source view, and clears them on unbind. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class TrendInsertLiveItemViewFriend_ViewBinding implements Unbinder {
  private TrendInsertLiveItemViewFriend target;

  @UiThread
  public TrendInsertLiveItemViewFriend_ViewBinding(TrendInsertLiveItemViewFriend target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // expected type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BetterRecyclerView.class);
    target.mTittle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTittle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInsertLiveItemViewFriend target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTittle = null;
  }
}
