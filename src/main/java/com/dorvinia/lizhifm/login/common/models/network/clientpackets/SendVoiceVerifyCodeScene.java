/*
 * Serializes a request to deliver a verification code by voice call, with phone, country code,
 * scene and code type, plus the header.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

//发送语音验证码
public class SendVoiceVerifyCodeScene extends BaseClientPacket {
    //电话号码
    public String phone;
    //国家代码
    public String countryCode;
    //短信场景
    public String scene;

    public int unused;
    //验证码类型
    public int type;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestSendVoiceVerifyCode.Builder builder = LZUserCommonPtlbuf.RequestSendVoiceVerifyCode.newBuilder();
        // Null or blank strings, as judged by StringUtils2.isBlankOrNull, are left out of the
        // request.
        if (!StringUtils2.isBlankOrNull(phone)) {
            builder.setPhone(phone);
        }

        if (!StringUtils2.isBlankOrNull(countryCode)) {
            builder.setCountryCode(countryCode);
        }

        if (!StringUtils2.isBlankOrNull(scene)) {
            builder.setScene(scene);
        }

        if (unused > 0) {

        }

        // Unlike SendSmsCodeScene, type is sent only when positive, so 0 leaves the proto field
        // unset.
        if (type > 0) {
            builder.setType(type);
        }

        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }
}
