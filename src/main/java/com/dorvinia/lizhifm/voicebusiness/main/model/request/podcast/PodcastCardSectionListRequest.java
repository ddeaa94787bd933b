/*
 * Serializes a card-section list request. Unlike the other requests in this package, it takes its
 * head from the inherited getPbHead rather than from RequestHeaders.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import android.text.TextUtils;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestPodcastCardSectionList;

public class PodcastCardSectionListRequest extends BaseClientPacket {
    public long sectionId;
    public String extra;
    public String sectionType;
    public String sectionTitle;
    public int position;

    @Override
    public byte[] write() {
        RequestPodcastCardSectionList.Builder builder = RequestPodcastCardSectionList.newBuilder();
        builder.setHead(getPbHead());
        builder.setSectionId(sectionId);
        // sectionType and sectionTitle go in with no checks and must be non-null. extra is
        // optional and is skipped when it is null or empty.
        builder.setSectionType(sectionType);
        builder.setPosition(position);
        builder.setSectionTitle(sectionTitle);
        if (!TextUtils.isEmpty(extra)) {
            builder.setExtra(extra);
        }
        return builder.build().toByteArray();
    }
}
