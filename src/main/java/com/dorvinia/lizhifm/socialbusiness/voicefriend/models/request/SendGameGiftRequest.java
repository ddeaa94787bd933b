/*
 * Serializes a gift-sending request: giftId, receiverId and the receiverIds list are always
 * copied, while giftType, message and count are added only when they differ from their unset
 * values.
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
public class SendGameGiftRequest extends BaseClientPacket {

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
        // receiverIds is passed to addAllReceiverIds without a null check, so callers are expected
        // to set it, even to an empty list, before write.
        builder.addAllReceiverIds(receiverIds);
        if (giftType != -1) {
            builder.setGiftType(giftType);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // A count of 0 or less leaves the field out, so a fresh instance sends no count.
        if (count > 0) {
            builder.setCount(count);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
