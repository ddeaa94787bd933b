/*
 * Fills LikeMsgFragment's swipeRefreshLayout and mEmptyView fields from an inflated view, and
 * nulls them on unbind. The constructor requires both ids to exist with the expected view types.
 * Unbind may be called only once, after which the fragment holds no references to its destroyed
 * views.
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

public class LikeMsgFragment_ViewBinding implements Unbinder {
  private LikeMsgFragment target;

  @UiThread
  public LikeMsgFragment_ViewBinding(LikeMsgFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.view_empty_layout, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeMsgFragment target = this.target;
    // A repeated unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mEmptyView = null;
  }
}
