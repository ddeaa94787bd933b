/*
 * Fills FansMsgFragment's swipeRefreshLayout and mEmptyView fields from an inflated view, and
 * nulls them again on unbind. The constructor requires both ids to be present with the expected
 * types. Unbind may run only once, after which the fragment no longer holds its destroyed views.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.messagecenter.R;

public class FansMsgFragment_ViewBinding implements Unbinder {
  private FansMsgFragment target;

  @UiThread
  public FansMsgFragment_ViewBinding(FansMsgFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.view_empty_layout, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansMsgFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mEmptyView = null;
  }
}
