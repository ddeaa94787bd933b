/*
 * Serializes a request for a user's social settings.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

/**
 * 获取个人社交设置
 */

public class PersonalSocialSettingsRequest extends BaseClientPacket {
    public String userId;

    @Override
    public byte[] write() {
        LZSNSBusinessPtlbuf.RequestGetPersonalSocialSettings.Builder builder = LZSNSBusinessPtlbuf.RequestGetPersonalSocialSettings.newBuilder();
        // userId is a string here and travels in the timestamp field. A null value leaves that
        // field unset, and only the head is sent.
        if (userId != null) {
            builder.setTimestamp(userId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
