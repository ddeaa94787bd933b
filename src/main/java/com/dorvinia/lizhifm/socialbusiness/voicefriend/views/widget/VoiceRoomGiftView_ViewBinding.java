/*
 * Binds the eleven view fields of VoiceRoomGiftView onto source, and clears them on unbind. They
 * cover the pop-up's arrows, coin, money, silver money and layout, a view pager with its spring
 * indicator, the send and count views, and the portrait. Ids are taken as written. For example,
 * chatRoomGiftPopCoinImg is bound here to R.id.chat_room_gift_pop_CoinImg, not the id
 * VoiceMultipleGiftView uses, so this layout needs that exact id.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.springindicator.SpringIndicator;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of VoiceRoomGiftView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomGiftView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses its null state to reject a second call.
   */
  private VoiceRoomGiftView target;

  public VoiceRoomGiftView_ViewBinding(VoiceRoomGiftView target, View source) {
    this.target = target;

    // Any id missing from source, or found with another class, throws IllegalStateException naming
    // the field from the quoted string.
    target.chatRoomGiftPopArrows = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_arrows, "field 'chatRoomGiftPopArrows'", IconFontTextView.class);
    target.chatRoomGiftPopCoinImg = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_CoinImg, "field 'chatRoomGiftPopCoinImg'", ImageView.class);
    target.chatRoomGiftPopMoney = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_money, "field 'chatRoomGiftPopMoney'", TextView.class);
    target.chatRoomSilverMoneyTV = Utils.findRequiredViewAsType(source, R.id.chat_room_silver_money_tv, "field 'chatRoomSilverMoneyTV'", TextView.class);
    target.chatRoomGiftPopLayout = Utils.findRequiredViewAsType(source, R.id.chat_room_gift_pop_layout, "field 'chatRoomGiftPopLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // mSpringIndicator is typed SpringIndicator here, not LZSpringIndicator as in
    // VoiceMultipleGiftView, so the layout's view must be a SpringIndicator or a subclass of it.
    target.mSpringIndicator = Utils.findRequiredViewAsType(source, R.id.spring_indicator, "field 'mSpringIndicator'", SpringIndicator.class);
    target.tv_gift_send = Utils.findRequiredViewAsType(source, R.id.tv_gift_send, "field 'tv_gift_send'", TextView.class);
    target.layout_gift_select_count = Utils.findRequiredViewAsType(source, R.id.layout_gift_select_count, "field 'layout_gift_select_count'", LinearLayout.class);
    target.mVoiceUserAllView = Utils.findRequiredViewAsType(source, R.id.voice_user_all_view, "field 'mVoiceUserAllView'", IconFontTextView.class);
    target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.mPortraitView, "field 'mPortraitView'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomGiftView target = this.target;
    // A repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so the target stops referencing its detached views.
    target.chatRoomGiftPopArrows = null;
    target.chatRoomGiftPopCoinImg = null;
    target.chatRoomGiftPopMoney = null;
    target.chatRoomSilverMoneyTV = null;
    target.chatRoomGiftPopLayout = null;
    target.mViewPager = null;
    target.mSpringIndicator = null;
    target.tv_gift_send = null;
    target.layout_gift_select_count = null;
    target.mVoiceUserAllView = null;
    target.mPortraitView = null;
  }
}
