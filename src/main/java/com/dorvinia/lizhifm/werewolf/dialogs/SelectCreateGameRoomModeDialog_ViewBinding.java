/*
 * Wires the two room-size options of SelectCreateGameRoomModeDialog to its onViewClicked handler.
 * No fields of the dialog are filled; only debounced click listeners are set, and unbind removes
 * them again.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.werewolf.R;

public class SelectCreateGameRoomModeDialog_ViewBinding implements Unbinder {
  private SelectCreateGameRoomModeDialog target;

  /**
   * Held only so unbind can clear the listener, since the dialog keeps no field for these views.
   */
  private View viewSixPlayers;

  private View viewTenPlayers;

  @UiThread
  public SelectCreateGameRoomModeDialog_ViewBinding(final SelectCreateGameRoomModeDialog target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time; the message names only the method because no field is
    // bound.
    view = Utils.findRequiredView(source, R.id.create_game_room_mode_6_players, "method 'onViewClicked'");
    viewSixPlayers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_game_room_mode_10_players, "method 'onViewClicked'");
    viewTenPlayers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCreateGameRoomModeDialog target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSixPlayers.setOnClickListener(null);
    viewSixPlayers = null;
    viewTenPlayers.setOnClickListener(null);
    viewTenPlayers = null;
  }
}
