/*
 * Serializes a related-user search into protobuf bytes. keyword and source are copied only when
 * non-null, while userId, searchType and lastId are always set.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Searches the users related to a user (followings or fans) by keyword, a page after lastId.
 */
public class SearchRelatedUserRequest extends BaseClientPacket {
    public String keyword;
    public long userId;
    public int searchType;
    public String source;
    public long lastId;

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestSearchRelatedUser.Builder builder = LZCommonBusinessPtlbuf.RequestSearchRelatedUser.newBuilder();
        // Protobuf string setters reject null, so a null keyword or source stays unset instead of
        // throwing.
        if (keyword != null) {
            builder.setKeyword(keyword);
        }
        builder.setUserId(userId);
        builder.setSearchType(searchType);
        if (source != null) {
            builder.setSource(source);
        }
        // Always sent, so a new instance sends 0 here unless a cursor is assigned.
        builder.setLastId(lastId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
