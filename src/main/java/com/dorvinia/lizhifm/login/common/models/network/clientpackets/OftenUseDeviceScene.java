/*
 * Packs a device id into a protobuf often-used-device request, adds the request header and returns
 * the serialized bytes from write().
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 常用登录设备信息
 */
public class OftenUseDeviceScene extends BaseClientPacket {
    /**
     * 设备信息
     */
    public String deviceId;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestOftenUseDevice.Builder builder = LZActiveBusinessPtlbuf.RequestOftenUseDevice.newBuilder();

        // When deviceId is null or blank the field is omitted and only the header is sent.
        if (!StringUtils2.isBlankOrNull(deviceId)) {
            builder.setDeviceId(deviceId);
        }

        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
