/*
 * Binds the tag fragment's refresh list, error view and two empty-state text views, and routes
 * clicks on the error view to onViewClicked through a debouncing listener. The clicked view is
 * also kept in netErrorClickView so unbind can detach that listener after the fields are cleared.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceMainTagFragment_ViewBinding implements Unbinder {
  private VoiceMainTagFragment target;

  /**
   * Kept apart from target.netErrorView because unbind nulls the fragment's fields first and still
   * needs this view to remove its listener.
   */
  private View netErrorClickView;

  @UiThread
  public VoiceMainTagFragment_ViewBinding(final VoiceMainTagFragment target, View source) {
    this.target = target;

    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recyclerLayout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
    View view;
    // A single lookup serves both the field and the click handler, and the description names both
    // uses in any error.
    view = Utils.findRequiredView(source, R.id.layout_list_empty, "field 'netErrorView' and method 'onViewClicked'");
    target.netErrorView = Utils.castView(view, R.id.layout_list_empty, "field 'netErrorView'", LinearLayout.class);
    netErrorClickView = view;
    // The debouncing listener drops taps that come right after an accepted one, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mIcEmptyView = Utils.findRequiredViewAsType(source, R.id.ic_empty_view, "field 'mIcEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMainTagFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLayout = null;
    target.netErrorView = null;
    target.mEmptyView = null;
    target.mIcEmptyView = null;

    // Clearing the listener releases the anonymous listener's hold on target, which would
    // otherwise keep the fragment reachable from this view.
    netErrorClickView.setOnClickListener(null);
    netErrorClickView = null;
  }
}
