/*
 * Serializes a phone-binding request: the phone, country code, password and third-party platform
 * id and token are copied into a protobuf RequestBindPhoneNumber, the bind type and header are
 * added, and write() returns the message as bytes.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 绑定手机号
 */
public class BindPhoneNumberScene extends BaseClientPacket {
    /**
     * 电话号码
     */
    public String phone;
    /**
     * 国家代码
     */
    public String countryCode;
    /**
     * 密码
     */
    public String password;
    /**
     * 三方平台id
     */
    public String platformId;
    /**
     * 三方平台token
     */
    public String platformToken;

    //绑定类型
    public int type;

    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestBindPhoneNumber.Builder builder = LZUserPtlbuf.RequestBindPhoneNumber.newBuilder();
        // Each string is set only when StringUtils2.isBlankOrNull does not flag it, so null or
        // blank values leave the proto field unset instead of sending an empty string.
        if (!StringUtils2.isBlankOrNull(phone)) {
            builder.setPhone(phone);
        }
        if (!StringUtils2.isBlankOrNull(countryCode)) {
            builder.setCountryCode(countryCode);
        }

        if (!StringUtils2.isBlankOrNull(password)) {
            builder.setPassword(password);
        }

        if (!StringUtils2.isBlankOrNull(platformId)) {
            builder.setPlatformId(platformId);
        }

        if (!StringUtils2.isBlankOrNull(platformToken)) {
            builder.setPlatformToken(platformToken);
        }

        // type is always written, so a field never assigned sends 0.
        builder.setType(type);

        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }
}
