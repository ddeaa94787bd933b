/*
 * ButterKnife binding for VoiceRoomQueenView. The constructor finds each bound view in source by
 * id, casts it to its field's type and assigns it to the target. It also routes long presses on
 * the pick-song button to onViewLongClicked. unbind nulls those fields and removes the long-press
 * listener.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceRoomQueenView_ViewBinding implements Unbinder {
  private VoiceRoomQueenView target;

  /**
   * Kept so that unbind can detach the long-press listener it set.
   */
  private View pickSongView;

  @UiThread
  public VoiceRoomQueenView_ViewBinding(final VoiceRoomQueenView target, View source) {
    this.target = target;

    View view;
    target.roomQueenClose = Utils.findRequiredViewAsType(source, R.id.room_queen_close, "field 'roomQueenClose'", IconFontTextView.class);
    target.roomQueenHintTV = Utils.findRequiredViewAsType(source, R.id.v_room_queen_hint, "field 'roomQueenHintTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.roomQueenBottomLl = Utils.findRequiredViewAsType(source, R.id.room_queen_bottom_ll, "field 'roomQueenBottomLl'", LinearLayout.class);
    // One lookup serves both the field and the long-press method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.room_go_pick_song, "field 'roomQueenPickSong' and method 'onViewLongClicked'");
    target.roomQueenPickSong = Utils.castView(view, R.id.room_go_pick_song, "field 'roomQueenPickSong'", TextView.class);
    pickSongView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    target.roomEmptyTV = Utils.findRequiredViewAsType(source, R.id.voice_queen_empty, "field 'roomEmptyTV'", TextView.class);
  }

  /**
   * It may be called only once: a second call throws, because target is cleared here.
   */
  @Override
  @CallSuper
  public void unbind() {
    VoiceRoomQueenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomQueenClose = null;
    target.roomQueenHintTV = null;
    target.recyclerView = null;
    target.roomQueenBottomLl = null;
    target.roomQueenPickSong = null;
    target.roomEmptyTV = null;

    // Removing the listener drops the inner class that holds the view, so the view is not kept
    // alive after unbind.
    pickSongView.setOnLongClickListener(null);
    pickSongView = null;
  }
}
