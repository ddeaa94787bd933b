/*
 * Row model pairing a PodcastVoiceCard with the listener defined by PodcastVoiceCardProvider; it
 * holds data only and has no methods.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.voice.PodcastVoiceCard;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceCardProvider;

import me.drakeet.multitype.Item;

public class PodcastVoiceCardModel implements Item {
    public PodcastVoiceCard card;
    public PodcastVoiceCardProvider.OnAdapterListener listener;
}
