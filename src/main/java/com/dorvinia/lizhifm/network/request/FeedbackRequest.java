/*
 * Packs a user feedback submission (text, contact, an optional image and a log string) into a
 * RequestFeedBack message and returns its bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * 反馈
 */

public class FeedbackRequest extends BaseClientPacket {

    public String content;
    public String logInfo;
    public String contact;
    /**
     * The image is already a ByteString, so it is handed to the builder with no conversion here.
     */
    public ByteString image;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestFeedBack.Builder builder = LZUserCommonPtlbuf.RequestFeedBack.newBuilder();
        // Each field is optional. A null value skips its setter, so a request with nothing filled
        // in still carries the head and nothing else.
        if (content != null) {
            builder.setContent(content);
        }
        if (contact != null) {
            builder.setContact(contact);
        }
        if (image != null) {
            builder.setImage(image);
        }
        if (logInfo != null) {
            builder.setLogInfo(logInfo);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }


}
