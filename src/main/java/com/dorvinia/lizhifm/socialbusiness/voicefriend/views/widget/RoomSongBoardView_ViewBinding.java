/*
 * Binds a RoomSongBoardView's network signal views, countdown text, three song board lines,
 * LyricView and tips layout from its inflated layout. unbind nulls all nine fields and may run
 * only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of RoomSongBoardView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class RoomSongBoardView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  private RoomSongBoardView target;

  public RoomSongBoardView_ViewBinding(RoomSongBoardView target, View source) {
    this.target = target;

    target.networkSignalIcWifi = Utils.findRequiredViewAsType(source, R.id.network_signal_ic_wifi, "field 'networkSignalIcWifi'", IconFontTextView.class);
    target.networkSignalTxt = Utils.findRequiredViewAsType(source, R.id.network_signal_txt, "field 'networkSignalTxt'", TextView.class);
    target.networkSignalLl = Utils.findRequiredViewAsType(source, R.id.network_signal_ll, "field 'networkSignalLl'", LinearLayout.class);
    target.downTimerTxt = Utils.findRequiredViewAsType(source, R.id.down_timer_txt, "field 'downTimerTxt'", TextView.class);
    // The three board lines are separate TextViews at ids ending in 1, 2 and 3, and each is a
    // required lookup.
    target.songBoardLine1 = Utils.findRequiredViewAsType(source, R.id.song_board_line_1, "field 'songBoardLine1'", TextView.class);
    target.songBoardLine2 = Utils.findRequiredViewAsType(source, R.id.song_board_line_2, "field 'songBoardLine2'", TextView.class);
    target.songBoardLine3 = Utils.findRequiredViewAsType(source, R.id.song_board_line_3, "field 'songBoardLine3'", TextView.class);
    // lyricView must be a LyricView in the layout, or this lookup throws.
    target.lyricView = Utils.findRequiredViewAsType(source, R.id.lyric_view, "field 'lyricView'", LyricView.class);
    target.songBoardTipsLayout = Utils.findRequiredViewAsType(source, R.id.song_board_tips_layout, "field 'songBoardTipsLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RoomSongBoardView target = this.target;
    // Checked before clearing, so a double unbind fails without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the nine fields set in the constructor is nulled here.
    target.networkSignalIcWifi = null;
    target.networkSignalTxt = null;
    target.networkSignalLl = null;
    target.downTimerTxt = null;
    target.songBoardLine1 = null;
    target.songBoardLine2 = null;
    target.songBoardLine3 = null;
    target.lyricView = null;
    target.songBoardTipsLayout = null;
  }
}
