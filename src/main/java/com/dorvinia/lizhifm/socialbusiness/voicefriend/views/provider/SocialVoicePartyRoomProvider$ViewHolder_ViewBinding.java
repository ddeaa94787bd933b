/*
 * Binds six views of a party room row from the holder's item view and clears them on unbind.
 * Construction runs the lookups in order and throws at the first missing or mistyped id. The
 * target field guards unbind, so a second call throws.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of SocialVoicePartyRoomProvider.ViewHolder: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class SocialVoicePartyRoomProvider$ViewHolder_ViewBinding implements Unbinder {
  private SocialVoicePartyRoomProvider.ViewHolder target;

  public SocialVoicePartyRoomProvider$ViewHolder_ViewBinding(SocialVoicePartyRoomProvider.ViewHolder target, View source) {
    this.target = target;

    // The ids room_icon, room_title and room_online_count are also used by
    // VoiceChatRoomItemProvider's holder, with the same widget types for icon, title and count.
    target.mRoomImageView = Utils.findRequiredViewAsType(source, R.id.room_icon, "field 'mRoomImageView'", RoundedImageView.class);
    target.mRoomTitleView = Utils.findRequiredViewAsType(source, R.id.room_title, "field 'mRoomTitleView'", TextView.class);
    target.mRoomOnlineCountView = Utils.findRequiredViewAsType(source, R.id.room_online_count, "field 'mRoomOnlineCountView'", TextView.class);
    target.mRoomTypeTV = Utils.findRequiredViewAsType(source, R.id.room_type_tv, "field 'mRoomTypeTV'", TextView.class);
    target.mRoomTagTv = Utils.findRequiredViewAsType(source, R.id.room_tag_tv, "field 'mRoomTagTv'", TextView.class);
    // Here the row root is a FrameLayout, whereas the other party-room holder binds room_list_item
    // as a RelativeLayout.
    target.roomListItem = Utils.findRequiredViewAsType(source, R.id.room_list_item, "field 'roomListItem'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SocialVoicePartyRoomProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first turns any later unbind into the IllegalStateException above.
    this.target = null;

    target.mRoomImageView = null;
    target.mRoomTitleView = null;
    target.mRoomOnlineCountView = null;
    target.mRoomTypeTV = null;
    target.mRoomTagTv = null;
    target.roomListItem = null;
  }
}
