/*
 * Serializes offset, keyword and sortKey with a header into a RequestSearchTemplateList message
 * and returns its bytes.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class SearchTemplateListRequest extends BaseClientPacket {
    public int offset;
    public String keyword;
    public String sortKey;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestSearchTemplateList.Builder builder = LZRecordBusinessPtlbuf.RequestSearchTemplateList.newBuilder();
        // keyword and sortKey are passed unchecked, so both must be non-null before write();
        // protobuf builders throw NullPointerException on null strings.
        builder.setHead(RequestHeaders.buildHead()).setOffset(offset).setKeyword(keyword).setSortKey(sortKey);
        return builder.build().toByteArray();
    }
}
