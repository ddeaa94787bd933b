/*
 * Fills each view field of a VoiceRoomWaitingUserItemProvider.ViewHolder from its row view and
 * clears the fields again on unbind. The constructor looks up every field by its R.id in source,
 * so it must run after the row is inflated. The holder's fields are usable from then until unbind.
 * unbind may be called once: it drops the target first, so a second call throws, and then sets
 * every field to null so the holder no longer refers to the row's views.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SongDownloadView;

/**
 * ButterKnife binding of VoiceRoomWaitingUserItemProvider.ViewHolder: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomWaitingUserItemProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private VoiceRoomWaitingUserItemProvider.ViewHolder target;

  public VoiceRoomWaitingUserItemProvider$ViewHolder_ViewBinding(VoiceRoomWaitingUserItemProvider.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that message. A layout change that drops
    // or retypes a view therefore fails here, when the holder is created, rather than later when
    // the view is used.
    target.chatRoomWaitUserAvatar = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_avatar, "field 'chatRoomWaitUserAvatar'", RoundImageView.class);
    target.chatRoomWaitUserNo = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_NO, "field 'chatRoomWaitUserNo'", TextView.class);
    target.chatRoomWaitUserNickName = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_nick_name, "field 'chatRoomWaitUserNickName'", TextView.class);
    target.chatRoomWaitUserBadgesLayout = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_badges_layout, "field 'chatRoomWaitUserBadgesLayout'", LinearLayout.class);
    target.chatRoomWaitUserGender = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_gender, "field 'chatRoomWaitUserGender'", IconFontTextView.class);
    target.chatRoomWaitUserAge = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_age, "field 'chatRoomWaitUserAge'", TextView.class);
    target.chatRoomWaitUserGendarAgell = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_gendar_agell, "field 'chatRoomWaitUserGendarAgell'", LinearLayout.class);
    target.chatRoomSongName = Utils.findRequiredViewAsType(source, R.id.chat_room_song_name, "field 'chatRoomSongName'", TextView.class);
    target.chatRoomWaitUserDelete = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_delete, "field 'chatRoomWaitUserDelete'", TextView.class);
    target.chatRoomWaitUserToTop = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_to_top, "field 'chatRoomWaitUserToTop'", TextView.class);
    target.chatRoomWaitUserToPlay = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_to_play, "field 'chatRoomWaitUserToPlay'", TextView.class);
    target.songLrcTag = Utils.findRequiredViewAsType(source, R.id.song_lrc_tag, "field 'songLrcTag'", IconFontTextView.class);
    target.statuSinging = Utils.findRequiredViewAsType(source, R.id.status_singing, "field 'statuSinging'", VectorDrawableImageView.class);
    target.chatRoomSongStatuFL = Utils.findRequiredViewAsType(source, R.id.chat_room_song_statu_fl, "field 'chatRoomSongStatuFL'", SongDownloadView.class);
    target.chatRoomSingerTag = Utils.findRequiredViewAsType(source, R.id.chat_room_singer_tag, "field 'chatRoomSingerTag'", View.class);
    target.chatRoomWaitUserToMic = Utils.findRequiredViewAsType(source, R.id.chat_room_wait_user_to_mic, "field 'chatRoomWaitUserToMic'", TextView.class);
    // Typed as plain View, so any view class under the item id passes the type check.
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item, "field 'mItem'", View.class);
  }

  @Override
  public void unbind() {
    VoiceRoomWaitingUserItemProvider.ViewHolder target = this.target;
    // Checked before anything is cleared, so a double unbind fails without touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding itself no longer holds the holder.
    this.target = null;

    // Every field set in the constructor is nulled, so a holder kept alive no longer holds the old
    // row's views. Any use of these fields after this point throws a NullPointerException.
    target.chatRoomWaitUserAvatar = null;
    target.chatRoomWaitUserNo = null;
    target.chatRoomWaitUserNickName = null;
    target.chatRoomWaitUserBadgesLayout = null;
    target.chatRoomWaitUserGender = null;
    target.chatRoomWaitUserAge = null;
    target.chatRoomWaitUserGendarAgell = null;
    target.chatRoomSongName = null;
    target.chatRoomWaitUserDelete = null;
    target.chatRoomWaitUserToTop = null;
    target.chatRoomWaitUserToPlay = null;
    target.songLrcTag = null;
    target.statuSinging = null;
    target.chatRoomSongStatuFL = null;
    target.chatRoomSingerTag = null;
    target.chatRoomWaitUserToMic = null;
    target.mItem = null;
  }
}
