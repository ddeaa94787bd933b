/*
 * Encodes a multi-field podcast search as an LZPodcastBusinessPtlbuf.RequestMultitSearch message
 * and returns its bytes. Free-text fields are optional; the numeric paging and sort values are
 * always sent.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class MultitSearchRequest extends BaseClientPacket {
    public String keyword;
    public int searchType;
    public int pageIndex;
    public int pageSize;
    public String titleKeyword;
    public String author;
    public String category;
    public int sortType;
    
    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestMultitSearch.Builder builder = LZPodcastBusinessPtlbuf.RequestMultitSearch.newBuilder();
        // TextUtils.isEmpty is true for both null and "", so either one leaves the field unset.
        // For example, author = "" sends no author at all, while author = "a" sends it.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        builder.setSearchType(searchType);
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        if (!TextUtils.isEmpty(titleKeyword)) {
            builder.setTitleKeyword(titleKeyword);
        }
        if (!TextUtils.isEmpty(author)) {
            builder.setAuthor(author);
        }
        if (!TextUtils.isEmpty(category)) {
            builder.setCategory(category);
        }
        // sortType is copied unconditionally, so 0 is sent when the caller never set it.
        builder.setSortType(sortType);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
