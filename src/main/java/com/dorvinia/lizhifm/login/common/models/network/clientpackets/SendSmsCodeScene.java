/*
 * Serializes a request to send an SMS verification code, carrying phone, country code, scene, code
 * type and how many times sending has been retried.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

//下发短信验证码
public class SendSmsCodeScene extends BaseClientPacket {
    //手机号码
    public String phone;
    //国家代码
    public String countryCode;
    //短信场景
    public String scene;
    //验证码类型
    public int type;
    //发送验证码次数
    public int retryCount;

    @Override
    public byte[] write() {

        LZUserCommonPtlbuf.RequestSendSMSCode.Builder builder = LZUserCommonPtlbuf.RequestSendSMSCode.newBuilder();
        // Strings are skipped only when null, so empty strings are sent as is.
        builder.setHead(RequestHeaders.buildHead());
        if (phone != null) {
            builder.setPhone(phone);
        }
        if (countryCode != null) {
            builder.setCountryCode(countryCode);
        }

        if (scene != null) {
            builder.setScene(scene);
        }

        // retryCount is added only from 1 upward, while type is always written, 0 included.
        if (retryCount > 0) {
            builder.setRetryCount(retryCount);
        }
        builder.setType(type);

        return builder.build().toByteArray();
    }
}
