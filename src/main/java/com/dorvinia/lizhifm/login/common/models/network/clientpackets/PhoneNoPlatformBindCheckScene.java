/*
 * Serializes a check of whether a phone number and a third-party platform account can be bound,
 * converting the platform info to its proto form.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 检测手机号及平台账号是否可绑定
 */
public class PhoneNoPlatformBindCheckScene extends BaseClientPacket {

    /**
     * 手机号
     */
    public String phone;
    /**
     * 平台
     */
    public BindPlatformInfo platform;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBindCheck.Builder builder = LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBindCheck.newBuilder();
        // A null or blank phone is skipped; the platform is included only when set, through
        // BindPlatformInfo.toProto().
        if (!StringUtils2.isBlankOrNull(phone)) {
            builder.setPhone(phone);
        }
        if (platform != null) {
            builder.setPlatform(platform.toProto());
        }
        // Setting the header last is harmless, since protobuf encodes fields by number, not setter
        // order.
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
