/*
 * Binds the room setting activity's views from a source view into the activity's fields, and wires
 * five of them to the activity's onViewClicked through debouncing click listeners. The constructor
 * looks up each view by resource id, and ButterKnife's Utils throws if a required view is absent
 * or of the wrong type. Views that also take clicks are kept in this object's own fields so that
 * unbind can detach their listeners later. unbind nulls every bound field on the activity, clears
 * the five listeners and drops the references; a second call throws.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomSettingItem;

public class VoiceRoomSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private VoiceRoomSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the cover layout; the four View
   * fields below serve the same purpose for their clickable views.
   */
  private View roomCreateCoverView;

  private View setRoomNameView;

  private View upgradeLevelView;

  private View setRoomBulletinView;

  private View setRoomTypeView;

  @UiThread
  public VoiceRoomSettingActivity_ViewBinding(final VoiceRoomSettingActivity target, View source) {
    this.target = target;

    // Holder reused for each clickable view: it is looked up once as a plain View, cast into the
    // activity field, remembered in this object and given a listener, all on the same instance.
    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    view = Utils.findRequiredView(source, R.id.room_create_cover_rl, "field 'roomCreateCoverRl' and method 'onViewClicked'");
    target.roomCreateCoverRl = Utils.castView(view, R.id.room_create_cover_rl, "field 'roomCreateCoverRl'", RelativeLayout.class);
    roomCreateCoverView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled, so a rapid double tap reaches onViewClicked once; all five clickable views call
    // that same method with the clicked view.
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
    setRoomNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_upgrade_level, "field 'viewUpgradeLevel' and method 'onViewClicked'");
    target.viewUpgradeLevel = Utils.castView(view, R.id.view_upgrade_level, "field 'viewUpgradeLevel'", RoomSettingItem.class);
    upgradeLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_set_room_bulletin, "field 'viewSetRoomBulletin' and method 'onViewClicked'");
    target.viewSetRoomBulletin = Utils.castView(view, R.id.view_set_room_bulletin, "field 'viewSetRoomBulletin'", InterpretLineItem.class);
    setRoomBulletinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.currRoomLevelTxt = Utils.findRequiredViewAsType(source, R.id.curr_room_level_txt, "field 'currRoomLevelTxt'", TextView.class);
    target.currRoomLevelImg = Utils.findRequiredViewAsType(source, R.id.curr_room_level_img, "field 'currRoomLevelImg'", ImageView.class);
    target.currRoomLevelUpTxt = Utils.findRequiredViewAsType(source, R.id.curr_room_level_up_txt, "field 'currRoomLevelUpTxt'", TextView.class);
    target.roomLevelLayout = Utils.findRequiredViewAsType(source, R.id.room_level_layout, "field 'roomLevelLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_set_room_type, "field 'viewSetRoomType' and method 'onViewClicked'");
    target.viewSetRoomType = Utils.castView(view, R.id.view_set_room_type, "field 'viewSetRoomType'", InterpretLineItem.class);
    setRoomTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewRoomLock = Utils.findRequiredViewAsType(source, R.id.view_room_lock, "field 'viewRoomLock'", RoomSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRoomSettingActivity target = this.target;
    // The first call clears target, so any later unbind fails fast here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the bound views once the layout
    // is gone.
    target.header = null;
    target.roomCreateCoverRl = null;
    target.roomCreateCoverImg = null;
    target.roomCreateCoverTipsLayout = null;
    target.viewSetRoomName = null;
    target.viewUpgradeLevel = null;
    target.viewSetRoomBulletin = null;
    target.currRoomLevelTxt = null;
    target.currRoomLevelImg = null;
    target.currRoomLevelUpTxt = null;
    target.roomLevelLayout = null;
    target.viewSetRoomType = null;
    target.viewRoomLock = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep the activity reachable through the view.
    roomCreateCoverView.setOnClickListener(null);
    roomCreateCoverView = null;
    setRoomNameView.setOnClickListener(null);
    setRoomNameView = null;
    upgradeLevelView.setOnClickListener(null);
    upgradeLevelView = null;
    setRoomBulletinView.setOnClickListener(null);
    setRoomBulletinView = null;
    setRoomTypeView.setOnClickListener(null);
    setRoomTypeView = null;
  }
}
