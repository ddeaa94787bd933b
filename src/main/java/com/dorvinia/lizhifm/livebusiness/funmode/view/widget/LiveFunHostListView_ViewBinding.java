/*
 * Binds the host list view's RecyclerView and loading indicator into its fields. With one
 * argument, the view searches its own children. unbind nulls both fields and throws if repeated.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveFunHostListView_ViewBinding implements Unbinder {
  private LiveFunHostListView target;

  @UiThread
  public LiveFunHostListView_ViewBinding(LiveFunHostListView target) {
    // The view itself is both the target and the search root.
    this(target, target);
  }

  @UiThread
  public LiveFunHostListView_ViewBinding(LiveFunHostListView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The loading indicator is required too, so a layout without it fails at bind time with the
    // field named.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFunHostListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
