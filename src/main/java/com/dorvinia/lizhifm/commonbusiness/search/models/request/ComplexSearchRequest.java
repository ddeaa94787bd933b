/*
 * Serializes a complex-search query into an LZCommonBusinessPtlbuf.RequestComplexSearch message,
 * adds the shared request head, and returns the encoded bytes. The matching
 * scene2.ComplexSearchScene holds one instance and hands it out for sending.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class ComplexSearchRequest extends BaseClientPacket {
    public String keyword;
    public int searchType;
    public int pageIndex;
    public int pageSize;
    public int sortType;
    public String tag;
    public boolean enableFilter;

    @Override
    public byte[] write() {

        LZCommonBusinessPtlbuf.RequestComplexSearch.Builder builder = LZCommonBusinessPtlbuf.RequestComplexSearch.newBuilder();
        // A null keyword is skipped rather than passed to the builder. The numeric fields and
        // enableFilter are always copied, so an unset field goes out as its Java default, 0 or
        // false.
        if (keyword != null) {
            builder.setKeyword(keyword);
        }
        builder.setSearchType(searchType);
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        builder.setSortType(sortType);
        if (!StringUtils2.isEmpty(tag)) {
            builder.setTag(tag);
        }
        builder.setEnableFilter(enableFilter);
        // A fresh head is taken from RequestHeaders on every write() call rather than stored on
        // the packet.
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
