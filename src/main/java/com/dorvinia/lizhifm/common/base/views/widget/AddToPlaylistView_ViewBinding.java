/*
 * Fills an AddToPlaylistView's fields from its layout: the recycler view, the loading footer, the
 * network-error view and three clickable views, namely the background card, the background and the
 * create-playlist button. All three clicks go through debounced listeners to the target's
 * onViewClicked, which tells them apart by view id. Every lookup is required, so a missing id or a
 * mismatched type fails at binding time and names the field. unbind nulls every bound field and
 * removes the three listeners, and it may be called only once.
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

public class AddToPlaylistView_ViewBinding implements Unbinder {
  private AddToPlaylistView target;

  /**
   * The three clickable views are kept here so unbind can clear their listeners.
   */
  private View bgCardView;

  private View bgView;

  private View createPlaylistView;

  @UiThread
  public AddToPlaylistView_ViewBinding(final AddToPlaylistView target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.list_footer_layout, "field 'loadingView'", FrameLayout.class);
    // One lookup, then a cast, so the same view both fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard' and method 'onViewClicked'");
    target.viewAddToPlaylistBgCard = Utils.castView(view, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard'", RelativeLayout.class);
    bgCardView = view;
    // Debounced so that a burst of rapid taps reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_add_to_playlist_bg, "field 'viewAddToPlaylistBg' and method 'onViewClicked'");
    target.viewAddToPlaylistBg = Utils.castView(view, R.id.view_add_to_playlist_bg, "field 'viewAddToPlaylistBg'", RelativeLayout.class);
    bgView = view;
    // Same debounced routing as the card; the target's onViewClicked must handle this id as well.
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
    AddToPlaylistView target = this.target;
    // Throws on a repeat call, since the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the target from holding views after unbind.
    target.recyclerView = null;
    target.loadingView = null;
    target.viewAddToPlaylistBgCard = null;
    target.viewAddToPlaylistBg = null;
    target.btnCreatePlaylist = null;
    target.netErrorView = null;

    // Each listener captures target, so removing them drops that reference before the views are
    // released.
    bgCardView.setOnClickListener(null);
    bgCardView = null;
    bgView.setOnClickListener(null);
    bgView = null;
    createPlaylistView.setOnClickListener(null);
    createPlaylistView = null;
  }
}
