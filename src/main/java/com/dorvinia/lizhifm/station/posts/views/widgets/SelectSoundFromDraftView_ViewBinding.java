/*
 * Binds a SelectSoundFromDraftView to views found under a source view. The constructor looks up
 * the recycler list, the card background and the empty-state view, stores them in the target's
 * fields, and attaches debounced click listeners that forward to the target's card-background and
 * background handlers. unbind undoes this exactly once, clearing the fields and detaching both
 * listeners; a second call throws.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class SelectSoundFromDraftView_ViewBinding implements Unbinder {
  private SelectSoundFromDraftView target;

  /**
   * Kept only so unbind can detach the listener set on the card background.
   */
  private View cardBackgroundView;

  private View backgroundView;

  @UiThread
  public SelectSoundFromDraftView_ViewBinding(final SelectSoundFromDraftView target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The same view is both a typed field and a click source, so it is looked up once, cast, and
    // remembered in cardBackgroundView.
    view = Utils.findRequiredView(source, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard' and method 'onCardBackgroundClick'");
    target.viewAddToPlaylistBgCard = Utils.castView(view, R.id.view_add_to_playlist_bg_card, "field 'viewAddToPlaylistBgCard'", RelativeLayout.class);
    cardBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardBackgroundClick();
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.draft_is_empty, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.view_add_to_playlist_bg, "method 'onBackgroundClick'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSoundFromDraftView target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewAddToPlaylistBgCard = null;
    target.mEmptyView = null;

    cardBackgroundView.setOnClickListener(null);
    cardBackgroundView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
