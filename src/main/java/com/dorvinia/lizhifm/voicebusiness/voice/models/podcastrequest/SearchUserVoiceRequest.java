/*
 * Serializes a keyword search over user voices into a RequestSearchUserVoice protobuf message,
 * together with the paging values lastId, page and pageSize.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class SearchUserVoiceRequest extends BaseClientPacket {
    public String keyword;
    public long lastId;
    public int page;
    public int pageSize;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSearchUserVoice.Builder builder = LZPodcastBusinessPtlbuf.RequestSearchUserVoice.newBuilder();
        // When StringUtils2.isEmpty reports the keyword as empty, the field stays unset. The
        // paging values below are always sent, even as 0.
        if (!StringUtils2.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        builder.setLastId(lastId);
        builder.setPage(page);
        builder.setPageSize(pageSize);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
