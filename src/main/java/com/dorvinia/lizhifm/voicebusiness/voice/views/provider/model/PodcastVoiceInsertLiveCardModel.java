/*
 * Row model pairing a SimpleLiveCard with the listener of PodcastVoiceInsertLiveCardProvider; it
 * holds data only and has no logic.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceInsertLiveCardProvider;

import me.drakeet.multitype.Item;

public class PodcastVoiceInsertLiveCardModel implements Item {
    public SimpleLiveCard card;
    public PodcastVoiceInsertLiveCardProvider.OnAdapterListener listener;
}
