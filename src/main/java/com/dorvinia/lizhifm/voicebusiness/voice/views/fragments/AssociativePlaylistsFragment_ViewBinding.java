/*
 * Connects AssociativePlaylistsFragment's view fields and retry click to views in its layout, and
 * tears that connection down again. The constructor finds each required view by id and assigns it
 * to the fragment. It also keeps the layout_list_empty view so its click listener can be cleared
 * later. unbind nulls the fields and the listener. The fragment creates this binding through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class AssociativePlaylistsFragment_ViewBinding implements Unbinder {
  private AssociativePlaylistsFragment target;

  private View viewLayoutListEmpty;

  @UiThread
  public AssociativePlaylistsFragment_ViewBinding(final AssociativePlaylistsFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.list_footer_layout, "field 'loadingView'", FrameLayout.class);
    // One view serves both as the netErrorView field and as the click target for onViewClicked.
    view = Utils.findRequiredView(source, R.id.layout_list_empty, "field 'netErrorView' and method 'onViewClicked'");
    target.netErrorView = Utils.castView(view, R.id.layout_list_empty, "field 'netErrorView'", LinearLayout.class);
    viewLayoutListEmpty = view;
    // Butterknife's debouncing listener drops rapid repeat clicks, so one tap starts at most one
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociativePlaylistsFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.netErrorView = null;

    viewLayoutListEmpty.setOnClickListener(null);
    viewLayoutListEmpty = null;
  }
}
