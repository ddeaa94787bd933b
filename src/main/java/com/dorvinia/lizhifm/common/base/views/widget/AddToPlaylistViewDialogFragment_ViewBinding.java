/*
 * Fills AddToPlaylistViewDialogFragment's view fields by id from the inflated layout, and routes
 * taps on the background card and the create button to its onViewClicked through debounced
 * listeners. Each lookup is required, so a missing id or a wrong view type fails during binding
 * with the quoted field name. unbind clears the fields, detaches both listeners and may run only
 * once.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;

public class AddToPlaylistViewDialogFragment_ViewBinding implements Unbinder {
  private AddToPlaylistViewDialogFragment target;

  /**
   * Held only so unbind can remove the listeners these views were given.
   */
  private View bgCardView;

  private View createPlaylistView;

  @UiThread
  public AddToPlaylistViewDialogFragment_ViewBinding(
      final AddToPlaylistViewDialogFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.list_footer_layout, "field 'loadingView'", FrameLayout.class);
    // One lookup, then a cast, so the same view both fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard' and method 'onViewClicked'");
    target.viewAddToPlaylistBgCard = Utils.castView(view, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard'", RelativeLayout.class);
    bgCardView = view;
    // Debounced so that a burst of rapid taps runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_playlist, "field 'btnCreatePlaylist' and method 'onViewClicked'");
    target.btnCreatePlaylist = Utils.castView(view, R.id.btn_create_playlist, "field 'btnCreatePlaylist'", CreateNewPlaylistItemView.class);
    createPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.netErrorView = Utils.findRequiredViewAsType(source, R.id.net_error, "field 'netErrorView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToPlaylistViewDialogFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.viewAddToPlaylistBgCard = null;
    target.btnCreatePlaylist = null;
    target.netErrorView = null;

    // Each listener captures target, so detaching them drops their hold on the fragment.
    bgCardView.setOnClickListener(null);
    bgCardView = null;
    createPlaylistView.setOnClickListener(null);
    createPlaylistView = null;
  }
}
