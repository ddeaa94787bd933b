/*
 * Binds the gifts view's RecyclerView into its mRecyclerView field. The one-argument constructor
 * uses the view itself as the search root. unbind nulls the field once and throws if called again.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveGiftsView_ViewBinding implements Unbinder {
  private LiveGiftsView target;

  @UiThread
  public LiveGiftsView_ViewBinding(LiveGiftsView target) {
    // target doubles as source because the view searches its own children.
    this(target, target);
  }

  @UiThread
  public LiveGiftsView_ViewBinding(LiveGiftsView target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no RecyclerView under this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGiftsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
