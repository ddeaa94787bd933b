/*
 * Lets the user pick one of two room sizes, six or ten players. It passes the tapped option's view
 * id to the caller's listener as the which argument, then always closes itself, even when no
 * listener was given.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.werewolf.R;

public class SelectCreateGameRoomModeDialog extends Dialog {

  private DialogInterface.OnClickListener clickListener;

  public SelectCreateGameRoomModeDialog(@NonNull Context context, DialogInterface.OnClickListener clickListener) {
    super(context, R.style.CommonDialogNoBackground);
    setContentView(R.layout.dialog_werewolf_select_create_game_room_mode);
    // Binding must follow setContentView, because the click bindings look up the two option views
    // in the content that was just set.
    ButterKnife.bind(this);

    this.clickListener = clickListener;
  }

  @OnClick({ R.id.create_game_room_mode_6_players, R.id.create_game_room_mode_10_players })
  public void onViewClicked(View view) {
    if (clickListener != null) {
      clickListener.onClick(this, view.getId());
    }
    dismiss();
  }
}
