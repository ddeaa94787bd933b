/*
 * Binds the thirteen views of a RoomSettingItem and nulls them on unbind. They cover the title,
 * right icon, subtitle text and icon, description, switch and its layout, the row layout, the
 * upgrade block and a divider. All thirteen are required, so a layout lacking any one of them
 * fails at construction.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of RoomSettingItem: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class RoomSettingItem_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws.
   */
  private RoomSettingItem target;

  public RoomSettingItem_ViewBinding(RoomSettingItem target, View source) {
    this.target = target;

    target.roomSettingTitle = Utils.findRequiredViewAsType(source, R.id.room_setting_title, "field 'roomSettingTitle'", TextView.class);
    // rightIconFont is bound from icon_right. The field and id names differ, so renaming one does
    // not change the other.
    target.rightIconFont = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'rightIconFont'", IconFontTextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_sub_title, "field 'txtSubTitle'", TextView.class);
    target.iconSubTitle = Utils.findRequiredViewAsType(source, R.id.icon_sub_title, "field 'iconSubTitle'", ImageView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    // Must be the project's SwitchButton; any other view class under this id fails the type check.
    target.roomSettingSwitchBtn = Utils.findRequiredViewAsType(source, R.id.room_setting_switch_btn, "field 'roomSettingSwitchBtn'", SwitchButton.class);
    target.roomSettingSwitchLayout = Utils.findRequiredViewAsType(source, R.id.room_setting_switch_layout, "field 'roomSettingSwitchLayout'", FrameLayout.class);
    target.roomSettingRl = Utils.findRequiredViewAsType(source, R.id.room_setting_rl, "field 'roomSettingRl'", RelativeLayout.class);
    target.roomSettingUpgradeLayout = Utils.findRequiredViewAsType(source, R.id.room_setting_upgrade_layout, "field 'roomSettingUpgradeLayout'", LinearLayout.class);
    target.upgradeLevelImg = Utils.findRequiredViewAsType(source, R.id.upgrade_level_img, "field 'upgradeLevelImg'", ImageView.class);
    target.upgradeLevelStarCount = Utils.findRequiredViewAsType(source, R.id.upgrade_level_star_count, "field 'upgradeLevelStarCount'", TextView.class);
    target.upgradeLevelText = Utils.findRequiredViewAsType(source, R.id.upgrade_level_text, "field 'upgradeLevelText'", TextView.class);
    // Plain View, so any view class under interpret_divider_line passes.
    target.interpretDividerLine = Utils.findRequiredViewAsType(source, R.id.interpret_divider_line, "field 'interpretDividerLine'", View.class);
  }

  @Override
  public void unbind() {
    RoomSettingItem target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen fields set in the constructor are cleared.
    target.roomSettingTitle = null;
    target.rightIconFont = null;
    target.txtSubTitle = null;
    target.iconSubTitle = null;
    target.txtDesc = null;
    target.roomSettingSwitchBtn = null;
    target.roomSettingSwitchLayout = null;
    target.roomSettingRl = null;
    target.roomSettingUpgradeLayout = null;
    target.upgradeLevelImg = null;
    target.upgradeLevelStarCount = null;
    target.upgradeLevelText = null;
    target.interpretDividerLine = null;
  }
}
