/*
 * OnSendGiftButtonClickListener whose methods all do nothing, usable where a listener is required
 * but no reaction is wanted, or as a base that overrides only chosen callbacks.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;

import org.json.JSONObject;

public class NoOpGiftClickListener implements OnSendGiftButtonClickListener {
    @Override
    public void onHomePageClick(long userId) {
    }

    @Override
    public void onSendGiftClicked(LiveGiftProduct product, long receiverId, long liveId
            , String receiverName, String receiverAvatar, int giftCount, int comboCount, String sourceName, String suffixUrl) {
    }

    /**
     * The second send-gift overload takes the gift details as one JSONObject instead of separate
     * count, combo, source and suffix arguments.
     */
    @Override
    public void onSendGiftClicked(LiveGiftProduct product, long receiverId, long liveId
            , String receiverName, String receiverAvatar, JSONObject jsonObject) {
    }


    @Override
    public void onDismiss(boolean isButtonClick) {

    }

    @Override
    public void savePosition(long liveId, long position) {

    }

    @Override
    public void onSendParcelClicked(LiveParcelProduct product, long userId, long liveId, String userName) {

    }
}
