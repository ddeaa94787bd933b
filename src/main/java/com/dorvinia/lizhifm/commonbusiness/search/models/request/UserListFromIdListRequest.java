/*
 * Encodes a batch lookup of users by id into an LZPodcastBusinessPtlbuf.RequestUserListFromIdList
 * message with the search type and request head.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class UserListFromIdListRequest extends BaseClientPacket {

    public List<Long> userIds;

    public int searchType;

    public UserListFromIdListRequest() {

    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUserListFromIdList.Builder builder = LZPodcastBusinessPtlbuf.RequestUserListFromIdList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setSearchType(searchType);
        // A null list leaves the repeated field empty. Because the builder is new on each write(),
        // calling write() twice does not send the ids twice.
        if (userIds != null) {
            builder.addAllUserIds(userIds);
        }
        return builder.build().toByteArray();
    }

}
