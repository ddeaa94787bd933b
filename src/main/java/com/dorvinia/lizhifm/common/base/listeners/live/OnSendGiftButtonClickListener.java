/*
 * Callbacks from the gift panel. They open a user's home page, and send a gift with either
 * explicit receiver, count, combo and source fields or a JSONObject of extras. They also send a
 * parcel item, save a position per live room, and report a dismiss, telling whether a button
 * caused it.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;

import org.json.JSONObject;

/**
 * 送礼面板的点击回调
 */
public interface OnSendGiftButtonClickListener {
    void onHomePageClick(long userId);

    void onSendGiftClicked(LiveGiftProduct product, long receiverId, long liveId, String receiverName,
                           String receiverAvatar, int giftCount, int comboCount, String sourceName, String suffixUrl);

    void onSendGiftClicked(LiveGiftProduct product, long receiverId, long liveId, String receiverName,
                           String receiverAvatar, JSONObject jsonObject);

    void onDismiss(boolean isButtonClick);

    void savePosition(long liveId, long position);

    void onSendParcelClicked(LiveParcelProduct product, long userId, long liveId, String userName);
}
