/*
 * Looks up the fragment's views by id into its fields and wires the error view's click to
 * onViewClicked; unbind clears them all again. The constructor must run after the layout is
 * inflated, since every lookup is required and would fail on a missing id.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 訂閱的最近更新
 */
public class SubscribeUpdateVoiceFragment_ViewBinding implements Unbinder {
  private SubscribeUpdateVoiceFragment target;

  private View viewListEmpty;

  @UiThread
  public SubscribeUpdateVoiceFragment_ViewBinding(final SubscribeUpdateVoiceFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerViewLayout =
        Utils.findRequiredViewAsType(source, R.id.recyclerView_layout, "field 'recyclerViewLayout'", RelativeLayout.class);
    target.recyclerLayout =
        Utils.findRequiredViewAsType(source, R.id.recyclerLayout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
    // One view serves as both a field and a click target; it is kept in viewListEmpty so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.layout_list_empty, "field 'netErrorView' and method 'onViewClicked'");
    target.netErrorView = Utils.castView(view, R.id.layout_list_empty, "field 'netErrorView'", LinearLayout.class);
    viewListEmpty = view;
    // The debouncing listener ignores rapid repeat clicks, so a burst of taps starts a single
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEmptyView =
        Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mIcEmptyView = Utils.findRequiredView(source, R.id.ic_empty_view, "field 'mIcEmptyView'");
    target.mIcLoginView = Utils.findRequiredView(source, R.id.ic_login_view, "field 'mIcLoginView'");
    target.mLoginView =
        Utils.findRequiredViewAsType(source, R.id.login_view, "field 'mLoginView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeUpdateVoiceFragment target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewLayout = null;
    target.recyclerLayout = null;
    target.netErrorView = null;
    target.mEmptyView = null;
    target.mIcEmptyView = null;
    target.mIcLoginView = null;
    target.mLoginView = null;

    // Detaching the listener stops a later click from calling back into the fragment after its
    // views were released.
    viewListEmpty.setOnClickListener(null);
    viewListEmpty = null;
  }
}
