/*
 * Binds four views of one room row inside the holder's item view when constructed, and clears them
 * on unbind. The target reference shows whether the binding is live, so unbind runs once and then
 * throws. Each row holder gets its own binding instance.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of LZPaiSocialVoicePartyRoomProvider.ViewHolder: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class LZPaiSocialVoicePartyRoomProvider$ViewHolder_ViewBinding implements Unbinder {
  private LZPaiSocialVoicePartyRoomProvider.ViewHolder target;

  public LZPaiSocialVoicePartyRoomProvider$ViewHolder_ViewBinding(LZPaiSocialVoicePartyRoomProvider.ViewHolder target, View source) {
    this.target = target;

    // The title view must be an EmojiTextView under R.id.emoji_tv_room_item_title. The item layout
    // must supply it, or constructing the holder's binding throws.
    target.emojiTextView = Utils.findRequiredViewAsType(source, R.id.emoji_tv_room_item_title, "field 'emojiTextView'", EmojiTextView.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.riv_user_avatar, "field 'ivUserAvatar'", RoundedImageView.class);
    target.roomListItem = Utils.findRequiredViewAsType(source, R.id.room_list_item, "field 'roomListItem'", RelativeLayout.class);
    // Both containers are RelativeLayouts here. A different parent type under these ids fails the
    // cast.
    target.roomUserContainer = Utils.findRequiredViewAsType(source, R.id.room_user_container, "field 'roomUserContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LZPaiSocialVoicePartyRoomProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.emojiTextView = null;
    target.ivUserAvatar = null;
    target.roomListItem = null;
    target.roomUserContainer = null;
  }
}
