/*
 * Serializes cover image bytes into a RequestMyLiveSubmitCover for upload.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestMyLiveSubmitCover;

/**
 * 提交封面
 */
public class SubmitCoverScene extends BaseClientPacket {
    public byte[] coverData;

    @Override
    public byte[] write() {
        RequestMyLiveSubmitCover.Builder builder = RequestMyLiveSubmitCover.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // ByteString.copyFrom copies the array, so later changes to coverData do not alter the
        // built message. A null array throws NullPointerException here.
        builder.setCoverData(ByteString.copyFrom(coverData));
        return builder.build().toByteArray();
    }
}
