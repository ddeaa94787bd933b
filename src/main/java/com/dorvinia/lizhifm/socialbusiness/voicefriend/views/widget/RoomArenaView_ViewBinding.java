/*
 * Assigns sixteen view fields of a RoomArenaView, from the countdown animation and seat list to
 * the win count and rank layouts, by looking up resource ids in source. unbind nulls all sixteen
 * again. The ids are written as literal numbers, not R.id names, so any change in the app's
 * resource ids must be matched here, or the lookups fail at construction.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * ButterKnife binding of RoomArenaView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class RoomArenaView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws.
   */
  private RoomArenaView target;

  public RoomArenaView_ViewBinding(RoomArenaView target, View source) {
    this.target = target;

    // Each id here is a plain int. findRequiredViewAsType throws, naming the field, when no view
    // has that id or the view is of another class.
    target.voteCountdown = Utils.findRequiredViewAsType(source, 2131494326, "field 'voteCountdown'", SVGAImageView.class);
    target.btnLyric = Utils.findRequiredViewAsType(source, 2131492985, "field 'btnLyric'", IconFontTextView.class);
    target.arenaLayout = Utils.findRequiredViewAsType(source, 2131492943, "field 'arenaLayout'", RelativeLayout.class);
    target.arenaRootLayout = Utils.findRequiredViewAsType(source, 2131492944, "field 'arenaRootLayout'", RelativeLayout.class);
    // Typed as RoomSongBoardView, whose own child fields RoomSongBoardView_ViewBinding fills.
    target.voiceRoomSongBoardLayout = Utils.findRequiredViewAsType(source, 2131494318, "field 'voiceRoomSongBoardLayout'", RoomSongBoardView.class);
    target.voiceRoomSeatViewLayout = Utils.findRequiredViewAsType(source, 2131494317, "field 'voiceRoomSeatViewLayout'", SwipeRecyclerView.class);
    target.voiceRoomLedLayout = Utils.findRequiredViewAsType(source, 2131494314, "field 'voiceRoomLedLayout'", RelativeLayout.class);
    target.userAvatarCenter = Utils.findRequiredViewAsType(source, 2131494180, "field 'userAvatarCenter'", ImageView.class);
    target.mLEDCoverSVGA = Utils.findRequiredViewAsType(source, 2131493984, "field 'mLEDCoverSVGA'", SVGAImageView.class);
    target.mIvKaraokeLED = Utils.findRequiredViewAsType(source, 2131493399, "field 'mIvKaraokeLED'", ImageView.class);
    // Left and right win counts are two separate VoiceRoomTicketLayout views at different ids.
    target.mLeftWinCount = Utils.findRequiredViewAsType(source, 2131493450, "field 'mLeftWinCount'", VoiceRoomTicketLayout.class);
    target.mRightWinCount = Utils.findRequiredViewAsType(source, 2131493716, "field 'mRightWinCount'", VoiceRoomTicketLayout.class);
    target.downTimeTxt = Utils.findRequiredViewAsType(source, 2131493140, "field 'downTimeTxt'", TextView.class);
    target.mLayoutAnnouncement = Utils.findRequiredViewAsType(source, 2131493440, "field 'mLayoutAnnouncement'", LinearLayout.class);
    target.mRoomRankLayout = Utils.findRequiredViewAsType(source, 2131493444, "field 'mRoomRankLayout'", LinearLayout.class);
    target.mRoomRankContainer = Utils.findRequiredViewAsType(source, 2131493668, "field 'mRoomRankContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RoomArenaView target = this.target;
    // Stops a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields set in the constructor are cleared here.
    target.voteCountdown = null;
    target.btnLyric = null;
    target.arenaLayout = null;
    target.arenaRootLayout = null;
    target.voiceRoomSongBoardLayout = null;
    target.voiceRoomSeatViewLayout = null;
    target.voiceRoomLedLayout = null;
    target.userAvatarCenter = null;
    target.mLEDCoverSVGA = null;
    target.mIvKaraokeLED = null;
    target.mLeftWinCount = null;
    target.mRightWinCount = null;
    target.downTimeTxt = null;
    target.mLayoutAnnouncement = null;
    target.mRoomRankLayout = null;
    target.mRoomRankContainer = null;
  }
}
