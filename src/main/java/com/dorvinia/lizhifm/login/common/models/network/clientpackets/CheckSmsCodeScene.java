/*
 * Serializes a request that checks an SMS code for a phone number, with a flag telling whether the
 * check is for binding.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

//验证验证码
public class CheckSmsCodeScene extends BaseClientPacket {
    //手机号
    public String phone;
    //短信代码
    public String code;
    //是否是绑定手机号
    public boolean isBind;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestCheckSMSCode.Builder builder = LZUserCommonPtlbuf.RequestCheckSMSCode.newBuilder();
        // Only null is skipped here; an empty string is still sent, unlike the packets that use
        // StringUtils2.
        if (phone != null) {
            builder.setPhone(phone);
        }

        if (code != null) {
            builder.setCode(code);
        }

        builder.setBind(isBind);

        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }
}
