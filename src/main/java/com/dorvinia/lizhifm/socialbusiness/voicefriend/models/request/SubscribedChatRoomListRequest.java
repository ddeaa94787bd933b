/*
 * Serializes a page request over the subscribed room list with an optional search keyword; the
 * keyword is dropped when null or empty, while page is always sent, so a fresh instance asks for
 * page 0.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class SubscribedChatRoomListRequest extends BaseClientPacket {

    public String keyword;
    public int page;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSubscribedChatRoomList.Builder builder = LZGamePtlbuf.RequestSubscribedChatRoomList.newBuilder();
        if (!(keyword == null || TextUtils.isEmpty(keyword))) {
            builder.setKeyword(keyword);
        }
        builder.setPage(page);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
