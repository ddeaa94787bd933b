/*
 * Multitype list item that holds one protocol recommendPostCard directly in postCard, without the
 * PostGroup.PostCard wrapper.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class RecommendPostItem implements Item {

    public LZModelsPtlbuf.recommendPostCard postCard;

    public RecommendPostItem(LZModelsPtlbuf.recommendPostCard recommendPostCard) {
        this.postCard = recommendPostCard;
    }
}
