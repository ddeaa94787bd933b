/*
 * Serializes a tag-scoped search, covering keyword, paging, tag id and tag name, into an
 * LZRadioProgramPtlbuf.RequestTagDatas message and returns its bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;

public class TagDatasRequest extends BaseClientPacket {

    public String keyword;
    public int searchType;
    public int pageIndex;
    public int pageSize;
    public int tagId;
    public String tagName;

    @Override
    public byte[] write() {
        LZRadioProgramPtlbuf.RequestTagDatas.Builder builder = LZRadioProgramPtlbuf.RequestTagDatas.newBuilder();
        // The head and all int fields are set in one chain on every call, so any of them left
        // unset goes out as 0.
        builder.setHead(RequestHeaders.buildHead()).setSearchType(searchType).setPageIndex(pageIndex).setPageSize(pageSize).setTagId(tagId);
        // Only null is filtered out here, so an empty keyword or tagName is still written into the
        // message.
        if (keyword != null) {
            builder.setKeyword(keyword);
        }
        if (tagName != null) {
            builder.setTagName(tagName);
        }
        return builder.build().toByteArray();
    }
}
