/*
 * Ties the activity's views to its fields and sends clicks from five of them into onViewClicked.
 * The constructor looks up each view in source, casts it to the field type and fails if it is
 * absent. It keeps the clickable views so that unbind can detach their listeners. Clicks pass
 * through debouncing listeners, which suppress repeated clicks in quick succession. unbind nulls
 * the activity's fields and then detaches each kept listener, and it may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceRoomCreateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private VoiceRoomCreateActivity target;

  /**
   * The clickable views are kept only so their listeners can be removed in unbind.
   */
  private View viewRoomCreateCoverRl;

  private View viewSetRoomTitle;

  private View viewCreateRoomBtn;

  private View viewCreateRoomProtoSelect;

  private View viewCreateRoomProtoTxt;

  @UiThread
  public VoiceRoomCreateActivity_ViewBinding(final VoiceRoomCreateActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    // Found first as a plain View so that the same reference can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.room_create_cover_rl, "field 'roomCreateCoverRl' and method 'onViewClicked'");
    target.roomCreateCoverRl = Utils.castView(view, R.id.room_create_cover_rl, "field 'roomCreateCoverRl'", RelativeLayout.class);
    viewRoomCreateCoverRl = view;
    // Every listener forwards to the one onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.roomCreateCoverImg = Utils.findRequiredViewAsType(source, R.id.room_create_cover_img, "field 'roomCreateCoverImg'", RoundedImageView.class);
    target.roomCreateCoverTipsLayout = Utils.findRequiredViewAsType(source, R.id.room_create_cover_tips_layout, "field 'roomCreateCoverTipsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_set_room_title, "field 'viewSetRoomName' and method 'onViewClicked'");
    target.viewSetRoomName = Utils.castView(view, R.id.view_set_room_title, "field 'viewSetRoomName'", InterpretLineItem.class);
    viewSetRoomTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_room_btn, "field 'createRoomBtn' and method 'onViewClicked'");
    target.createRoomBtn = Utils.castView(view, R.id.create_room_btn, "field 'createRoomBtn'", TextView.class);
    viewCreateRoomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_room_proto_select, "field 'createRoomProtoSelect' and method 'onViewClicked'");
    target.createRoomProtoSelect = Utils.castView(view, R.id.create_room_proto_select, "field 'createRoomProtoSelect'", IconFontTextView.class);
    viewCreateRoomProtoSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_room_proto_txt, "field 'createRoomProtoTxt' and method 'onViewClicked'");
    target.createRoomProtoTxt = Utils.castView(view, R.id.create_room_proto_txt, "field 'createRoomProtoTxt'", TextView.class);
    viewCreateRoomProtoTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRoomCreateActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.roomCreateCoverRl = null;
    target.roomCreateCoverImg = null;
    target.roomCreateCoverTipsLayout = null;
    target.viewSetRoomName = null;
    target.createRoomBtn = null;
    target.createRoomProtoSelect = null;
    target.createRoomProtoTxt = null;

    // Detaching the listeners removes, from the views, the anonymous classes' reference to the
    // activity.
    viewRoomCreateCoverRl.setOnClickListener(null);
    viewRoomCreateCoverRl = null;
    viewSetRoomTitle.setOnClickListener(null);
    viewSetRoomTitle = null;
    viewCreateRoomBtn.setOnClickListener(null);
    viewCreateRoomBtn = null;
    viewCreateRoomProtoSelect.setOnClickListener(null);
    viewCreateRoomProtoSelect = null;
    viewCreateRoomProtoTxt.setOnClickListener(null);
    viewCreateRoomProtoTxt = null;
  }
}
