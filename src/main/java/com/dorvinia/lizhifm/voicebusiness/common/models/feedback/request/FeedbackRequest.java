/*
 * Serializes a feedback submission into protobuf bytes: a fresh request header, text, contact,
 * optional attachment bytes and a device description.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.feedback.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class FeedbackRequest extends BaseClientPacket{
    public String content;
    public String contact;

    public ByteString attachment;
    public String deviceInfo;


    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestFeedBack.Builder builder = LZUserCommonPtlbuf.RequestFeedBack.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Protobuf builder setters reject null, so each optional field is set only when non-null
        // and is otherwise left out of the message.
        if (content != null) {
            builder.setContent(content);
        }
        if (contact != null) {
            builder.setContact(contact);
        }
        if (attachment != null) {
            builder.setAttachment(attachment);
        }
        if(deviceInfo != null){
            builder.setDeviceInfo(deviceInfo);
        }
        return builder.build().toByteArray();
    }

}
