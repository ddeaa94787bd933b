/*
 * Serializes keyword, limit and lastId with a request header into a RequestRecordTemplateList
 * message, and write() returns its bytes.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class RecordTemplateListRequest extends BaseClientPacket {
    public String keyword;
    public int limit;
    public long lastId;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestRecordTemplateList.Builder builder = LZRecordBusinessPtlbuf.RequestRecordTemplateList.newBuilder();
        // lastId travels as decimal text: 12345 becomes "12345", and an unassigned lastId becomes
        // "0", not an empty string. A null keyword is replaced by "".
        builder.setHead(RequestHeaders.buildHead()).setLimit(limit).setKeyword(keyword == null ? "" : keyword).setLastId(String.valueOf(lastId));
        return builder.build().toByteArray();
    }
}
