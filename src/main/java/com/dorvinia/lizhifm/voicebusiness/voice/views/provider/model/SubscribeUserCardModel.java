/*
 * Row model created by SubscribeRecentUpdateItemModel.buildItems, pairing one stored update card
 * with the shared click listener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUserCardProvider;

import me.drakeet.multitype.Item;

public class SubscribeUserCardModel implements Item {
    public SubscribeUseUpdaterCard card;
    public SubscribeUserCardProvider.OnAdapterListener listener;
}
