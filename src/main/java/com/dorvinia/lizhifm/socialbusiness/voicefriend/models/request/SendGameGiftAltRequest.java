/*
 * Serializes a gift-sending request into the same protobuf message type as the other gift request,
 * with the same rules: gift id, single receiver id and receiver id list are always copied, while
 * type, message and count are copied only when set.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

import java.util.List;

/**
 * 发送点聊礼物请求
 */
public class SendGameGiftAltRequest extends BaseClientPacket {

    public long giftId;
    public long receiverId;
    public List<Long> receiverIds;
    public int giftType;
    public String message;
    public int count;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSendGameGift.Builder builder = LZGamePtlbuf.RequestSendGameGift.newBuilder();
        builder.setGiftId(giftId);
        builder.setReceiverId(receiverId);
        builder.addAllReceiverIds(receiverIds);
        // -1 marks an unset type, so 0 is still sent as a real type value.
        if (giftType != -1) {
            builder.setGiftType(giftType);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (count > 0) {
            builder.setCount(count);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
