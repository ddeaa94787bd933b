/*
 * Binds the fourteen view fields of VoiceMultipleGiftView onto source, and later clears them. They
 * cover the gift pop-up's coin, money and send views, the portrait, the pager, the tab bar and the
 * spring indicator. Fields and ids are paired as listed, not by name, and every id must resolve to
 * a view of the stated class.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.springindicator.LZSpringIndicator;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of VoiceMultipleGiftView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceMultipleGiftView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, so a repeated unbind can be detected.
   */
  private VoiceMultipleGiftView target;

  public VoiceMultipleGiftView_ViewBinding(VoiceMultipleGiftView target, View source) {
    this.target = target;

    target.chatRoomGiftPopLayout = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_layout, "field 'chatRoomGiftPopLayout'", LinearLayout.class);
    target.chatRoomGiftPopCoinImg = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_coin_img, "field 'chatRoomGiftPopCoinImg'", ImageView.class);
    target.chatRoomGiftPopMoney = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_money, "field 'chatRoomGiftPopMoney'", TextView.class);
    // chatRoomSilverMoneyTV is filled from R.id.chat_room_meidal_tv; renaming that id in the
    // layout means changing it here too.
    target.chatRoomSilverMoneyTV = Utils.findRequiredViewAsType(source, R.id.chat_room_meidal_tv, "field 'chatRoomSilverMoneyTV'", TextView.class);
    target.chatRoomSendCount = Utils.findRequiredViewAsType(source, R.id.chat_room_send_count, "field 'chatRoomSendCount'", TextView.class);
    target.voiceGiftSelectCount = Utils.findRequiredViewAsType(source, R.id.voice_gift_select_count, "field 'voiceGiftSelectCount'", LinearLayout.class);
    target.voiceGiftSelectCountArrow = Utils.findRequiredViewAsType(source, R.id.voice_gift_select_count_arrow, "field 'voiceGiftSelectCountArrow'", IconFontTextView.class);
    target.chatRoomGiftPopArrows = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_arrows, "field 'chatRoomGiftPopArrows'", IconFontTextView.class);
    target.chatRoomGiftsend = Utils.findRequiredViewAsType(source, R.id.chatRoom_giftsend, "field 'chatRoomGiftsend'", TextView.class);
    target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.voice_user_portrait, "field 'mPortraitView'", RoundedImageView.class);
    target.mVoiceUserAllView = Utils.findRequiredViewAsType(source, R.id.voice_user_portrait_all, "field 'mVoiceUserAllView'", IconFontTextView.class);
    // mViewPager, mGiftTab and mSpringIndicator are each bound separately from source; this class
    // does not connect them to one another.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.voice_pager, "field 'mViewPager'", ViewPager.class);
    // TabLayout and ViewPager are the support-library classes, so the layout must use those
    // classes or subclasses of them for the class check to pass.
    target.mGiftTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mGiftTab'", TabLayout.class);
    target.mSpringIndicator = Utils.findRequiredViewAsType(source, R.id.spring_indicator, "field 'mSpringIndicator'", LZSpringIndicator.class);
  }

  @Override
  public void unbind() {
    VoiceMultipleGiftView target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fields go back to null, so the detached gift views can be collected even if the
    // target object is kept.
    target.chatRoomGiftPopLayout = null;
    target.chatRoomGiftPopCoinImg = null;
    target.chatRoomGiftPopMoney = null;
    target.chatRoomSilverMoneyTV = null;
    target.chatRoomSendCount = null;
    target.voiceGiftSelectCount = null;
    target.voiceGiftSelectCountArrow = null;
    target.chatRoomGiftPopArrows = null;
    target.chatRoomGiftsend = null;
    target.mPortraitView = null;
    target.mVoiceUserAllView = null;
    target.mViewPager = null;
    target.mGiftTab = null;
    target.mSpringIndicator = null;
  }
}
