/*
 * Row model pairing a PlaylistCard with the listener of RecommendPlaylistCardProvider; it holds
 * data only and has no methods of its own.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.voice.PlaylistCard;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.RecommendPlaylistCardProvider;

import me.drakeet.multitype.Item;

public class RecommendPlaylistCardModel implements Item {
    public PlaylistCard card;
    public RecommendPlaylistCardProvider.OnAdapterListener listener;
}
