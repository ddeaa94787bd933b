/*
 * Wires LzLabActivity's header and swipeRefreshLayout fields to views found under a given root,
 * and nulls them again on unbind. ButterKnife's findRequiredViewAsType throws when a view is
 * missing or of the wrong type, so construction fails instead of leaving a field null.
 */
package com.dorvinia.lizhifm.usercenter.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.usercenter.R;

public class LzLabActivity_ViewBinding implements Unbinder {
  private LzLabActivity target;

  @UiThread
  public LzLabActivity_ViewBinding(LzLabActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LzLabActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.swipeRefreshLayout = null;
  }
}
