/*
 * Row model with the same shape as the ad card model: a cached recommend-voice card record, its
 * own provider's listener and a SizeHolder, with no methods.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage.RecommendVoiceCardRecord;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceNormalCardViewProvider;

import me.drakeet.multitype.Item;

public class PodcastVoiceNormalCardModel implements Item {
    public RecommendVoiceCardRecord card;
    public PodcastVoiceNormalCardViewProvider.OnAdapterListener listener;
    public SizeHolder holder = new SizeHolder();
}
