/*
 * Binds a chat room row's icon, title and member count from the holder's item view, and clears
 * them on unbind. The stored target marks a live binding, so only the first unbind succeeds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of VoiceChatRoomItemProvider.ViewHolder: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceChatRoomItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private VoiceChatRoomItemProvider.ViewHolder target;

  public VoiceChatRoomItemProvider$ViewHolder_ViewBinding(VoiceChatRoomItemProvider.ViewHolder target, View source) {
    this.target = target;

    target.roomIcon = Utils.findRequiredViewAsType(source, R.id.room_icon, "field 'roomIcon'", RoundedImageView.class);
    target.roomTitle = Utils.findRequiredViewAsType(source, R.id.room_title, "field 'roomTitle'", TextView.class);
    // The member count field reads the view with id R.id.room_online_count, so the name and the id
    // differ here.
    target.roomMembers = Utils.findRequiredViewAsType(source, R.id.room_online_count, "field 'roomMembers'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceChatRoomItemProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so repeating unbind throws at the null check.
    this.target = null;

    target.roomIcon = null;
    target.roomTitle = null;
    target.roomMembers = null;
  }
}
