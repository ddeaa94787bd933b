/*
 * Serializes a user feedback message into RequestFeedBack protobuf bytes. Callers set the public
 * fields before calling write. Each null field is left out of the message, and the common request
 * head is always added.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.RequestFeedBack;

public class FeedBackRequest extends BaseClientPacket {
    public String title;
    public String content;
    public ByteString image;
    public String contact;

    @Override
    public byte[] write() {
        RequestFeedBack.Builder reqBuilder = RequestFeedBack.newBuilder();
        // Protobuf builder setters reject null, so every optional field is guarded and simply left
        // absent when unset.
        if (title != null) {
            reqBuilder.setTitle(title);
        }
        if (content != null) {
            reqBuilder.setContent(content);
        }
        if (image != null) {
            reqBuilder.setImage(image);
        }
        if (contact != null) {
            reqBuilder.setContact(contact);
        }

        // The head is built at write time, so each serialization carries a fresh head.
        reqBuilder.setHead(RequestHeaders.buildHead());
        return reqBuilder.build().toByteArray();
    }
}
