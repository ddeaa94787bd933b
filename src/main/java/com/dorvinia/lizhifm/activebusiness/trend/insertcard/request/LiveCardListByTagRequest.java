/*
 * Serializes a request for live cards by tag: write builds the protobuf message with the shared
 * request head and the optional tag, and returns its bytes.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveCardListByTagRequest extends BaseClientPacket {

    /**
     * The caller sets this before write runs. A null or empty tag is left out of the message
     * rather than sent as an empty string.
     */
    public String tag;

    public LiveCardListByTagRequest() {

    }

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveCardListByTag.Builder builder = LZLiveBusinessPtlbuf.RequestLiveCardListByTag.newBuilder();

        builder.setHead(RequestHeaders.buildHead());

        if (!TextUtils.isEmpty(tag)) {
            builder.setTag(tag);
        }
        return builder.build().toByteArray();
    }
}
