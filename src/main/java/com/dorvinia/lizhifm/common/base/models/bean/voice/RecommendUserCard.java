/*
 * Recommended user list item copied from a protobuf card. A field missing from the message keeps
 * its default, so an absent user id reads as 0 and absent text as null.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class RecommendUserCard implements Item {
    public String coverUrl;
    public String title;
    public long userid;

    public RecommendUserCard() {
    }

    public RecommendUserCard(LZModelsPtlbuf.recommendUserCard src) {
        RecommendUserCard dst = this;
        if (src.hasCoverUrl()) dst.coverUrl = src.getCoverUrl();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasUserId()) dst.userid = src.getUserId();
    }
}
