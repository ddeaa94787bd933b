/*
 * Row model holding a cached recommend-voice card record, the listener of
 * PodcastVoiceAdCardViewProvider and a SizeHolder; it carries data only and has no methods.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage.RecommendVoiceCardRecord;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceAdCardViewProvider;

import me.drakeet.multitype.Item;

public class PodcastVoiceAdCardModel implements Item {
    public RecommendVoiceCardRecord card;
    public PodcastVoiceAdCardViewProvider.OnAdapterListener listener;
    public SizeHolder holder = new SizeHolder();
}
