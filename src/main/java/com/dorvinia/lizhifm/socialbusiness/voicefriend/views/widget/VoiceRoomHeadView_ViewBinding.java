/*
 * Binds VoiceRoomHeadView's annotated fields to its child views and its two buttons to
 * onViewClicked. The constructor looks up each required view by id in source, casts it to the
 * field type and assigns it to target. It keeps both button views so that unbind can detach their
 * click listeners and then null every bound field.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceRoomHeadView_ViewBinding implements Unbinder {
  private VoiceRoomHeadView target;

  private View rightButtonView;

  private View storeButtonView;

  @UiThread
  public VoiceRoomHeadView_ViewBinding(final VoiceRoomHeadView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is of another
    // type, so a layout mismatch fails at bind time.
    target.mRoomNameView = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'mRoomNameView'", TextView.class);
    target.mRoomNumberOnlineCountView = Utils.findRequiredViewAsType(source, R.id.room_number_online_count_view, "field 'mRoomNumberOnlineCountView'", TextView.class);
    target.mRoomNumberLizhiCountView = Utils.findRequiredViewAsType(source, R.id.room_lizhi_count_view, "field 'mRoomNumberLizhiCountView'", TextView.class);
    target.mRoomIDView = Utils.findRequiredViewAsType(source, R.id.room_id, "field 'mRoomIDView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right_button, "field 'mBtnRightButton' and method 'onViewClicked'");
    target.mBtnRightButton = Utils.castView(view, R.id.btn_right_button, "field 'mBtnRightButton'", IconFontTextView.class);
    // Kept so unbind can detach the listener even after target's fields are nulled.
    rightButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRoomLevel = Utils.findRequiredViewAsType(source, R.id.room_level, "field 'mRoomLevel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_store, "field 'mBtnStoreRoom' and method 'onViewClicked'");
    target.mBtnStoreRoom = Utils.castView(view, R.id.btn_store, "field 'mBtnStoreRoom'", IconFontTextView.class);
    storeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.seatPreside = Utils.findRequiredViewAsType(source, R.id.seat_preside, "field 'seatPreside'", SeatItemArenaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRoomHeadView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoomNameView = null;
    target.mRoomNumberOnlineCountView = null;
    target.mRoomNumberLizhiCountView = null;
    target.mRoomIDView = null;
    target.mBtnRightButton = null;
    target.mRoomLevel = null;
    target.mBtnStoreRoom = null;
    target.seatPreside = null;

    // Detaching the listeners stops later clicks from calling into a target whose fields are now
    // null.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    storeButtonView.setOnClickListener(null);
    storeButtonView = null;
  }
}
