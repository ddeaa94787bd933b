/*
 * Connects the fragment's RecyclerView and apply button to the inflated layout and sends apply
 * clicks to onApplyBtnClick through a debouncing listener. unbind clears those references and the
 * listener, and only one unbind per binding is allowed.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;

public class ChannelSequenceFragment_ViewBinding implements Unbinder {
  private ChannelSequenceFragment target;

  private View viewApply;

  @UiThread
  public ChannelSequenceFragment_ViewBinding(final ChannelSequenceFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_entmode_refresh_recycler_layout, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'onApplyBtnClick'");
    target.mTvApply = Utils.castView(view, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    viewApply = view;
    // Goes through DebouncingOnClickListener, so a rapid double tap does not send two schedule
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSequenceFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvApply = null;

    // Removing the listener lets the click handler no longer hold the fragment.
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
