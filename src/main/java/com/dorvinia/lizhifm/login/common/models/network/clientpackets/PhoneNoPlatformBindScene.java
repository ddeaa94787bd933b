/*
 * Serializes the confirmation that binds a phone number to a third-party platform account,
 * carrying the phone, platform id, platform token and platform type into a protobuf
 * RequestPhoneNoPlatformBind.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 确认绑定手机号及平台账号
 */
public class PhoneNoPlatformBindScene extends BaseClientPacket {
    /**
     * 手机号
     */
    public String phone;
    /**
     * 平台id
     */
    public String platformId;
    /**
     * 平台token
     */
    public String platformToken;
    /**
     * 平台类型
     */
    public BindPlatformInfo platform;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBind.Builder builder = LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBind.newBuilder();

        // Strings that StringUtils2.isBlankOrNull flags are skipped, so an empty phone or token
        // leaves the field absent rather than sent empty.
        if (!StringUtils2.isBlankOrNull(phone)) {
            builder.setPhone(phone);
        }
        if (!StringUtils2.isBlankOrNull(platformId)) {
            builder.setPlatformId(platformId);
        }
        if (!StringUtils2.isBlankOrNull(platformToken)) {
            builder.setPlatformToken(platformToken);
        }
        // platform is optional; when null, no platform message is attached.
        if (platform != null) {
            builder.setPlatform(platform.toProto());
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
