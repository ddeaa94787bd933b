/*
 * Serializes one page of a jockey-list query. Paging is driven by lastId and pageSize, and the
 * query is filtered by keyword and tagName and ordered by sortOrder.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestJockeyList;

public class JockeyListRequest extends BaseClientPacket {
    public long lastId;
    public long pageSize;
    public String keyword;
    public String tagName;
    public String sortOrder;
    @Override
    public byte[] write() {
        RequestJockeyList.Builder builder = RequestJockeyList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLastId(lastId);
        builder.setPageSize(pageSize);
        // sortOrder, tagName and keyword are set with no null checks, so each must be non-null
        // when write runs.
        builder.setSortOrder(sortOrder);
        builder.setTagName(tagName);
        builder.setKeyword(keyword);
        return builder.build().toByteArray();
    }
}
