/*
 * Copies keyword-search parameters into an LZRadioOptionsPtlbuf.RequestKeywords message, adds the
 * request head, and returns the encoded bytes. Each Java field lands in a message field with a
 * different name, so write() is the only place that defines the pairing.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class KeywordsRequest extends BaseClientPacket {

    public String keyword;
    public int searchType;
    public int pageIndex;
    public int pageSize;
    public String tag;
    public boolean enableFilter;
    public int sortType;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestKeywords.Builder builder = LZRadioOptionsPtlbuf.RequestKeywords.newBuilder();
        // Only keyword is null-checked here; it is written into the message's content field.
        if (keyword != null) {
            builder.setContent(keyword);
        }
        builder.setType(searchType);
        builder.setCount(pageIndex);
        builder.setRequestFrom(pageSize);
        builder.setRequestFlag(sortType);
        builder.setHintPerformanceId(tag);
        builder.setIsWannaHintRefresh(enableFilter);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
