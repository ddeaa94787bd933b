/*
 * Wires the `ProgramPlaylistRecommendView` fields to their views inside the inflated layout, and
 * connects the title and more icon to its shared click handler. Each required view lookup goes
 * through the ButterKnife Utils helpers, which report the named field when a view is absent or has
 * the wrong type. `unbind` reverses this: it nulls the fields and detaches the click listeners.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class ProgramPlaylistRecommendView_ViewBinding implements Unbinder {
  private ProgramPlaylistRecommendView target;

  private View moreIconClickView;

  private View titleClickView;

  @UiThread
  public ProgramPlaylistRecommendView_ViewBinding(final ProgramPlaylistRecommendView target,
      View source) {
    this.target = target;

    View view;
    // The target's fields must exist in the layout; a missing id or wrong type fails here, during
    // `ButterKnife.bind`, not later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txv_more_icon, "field 'txvMoreIcon' and method 'onViewClicked'");
    target.txvMoreIcon = Utils.castView(view, R.id.txv_more_icon, "field 'txvMoreIcon'", TextView.class);
    // Kept so `unbind` can remove the listener; the target field alone would be nulled first.
    moreIconClickView = view;
    // Debounced listener, so rapid repeat taps are collapsed; both the icon and the title route to
    // the same `onViewClicked`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txv_recommend_playlist_title, "field 'txvRecommendPlaylistTitle' and method 'onViewClicked'");
    target.txvRecommendPlaylistTitle = Utils.castView(view, R.id.txv_recommend_playlist_title, "field 'txvRecommendPlaylistTitle'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.list_footer_layout, "field 'loadingView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramPlaylistRecommendView target = this.target;
    // A second `unbind` throws, because `target` is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txvMoreIcon = null;
    target.txvRecommendPlaylistTitle = null;
    target.loadingView = null;

    // Listeners are detached so the views no longer hold the anonymous classes that reference the
    // target.
    moreIconClickView.setOnClickListener(null);
    moreIconClickView = null;
    titleClickView.setOnClickListener(null);
    titleClickView = null;
  }
}
