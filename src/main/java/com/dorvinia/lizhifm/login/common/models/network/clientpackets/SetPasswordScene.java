/*
 * Serializes a set-password request that pairs the phone number and country code with the new
 * password and a token.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

//修改密码
public class SetPasswordScene extends BaseClientPacket {
    //电话号码
    public String phone;
    //国家代码
    public String countryCode;
    //用户输入的密码
    public String password;
    //修改密码的口令
    public String token;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestSetPwd.Builder builder = LZUserCommonPtlbuf.RequestSetPwd.newBuilder();
        // Each field is checked only for null, because protobuf setters reject null; empty strings
        // pass through and are sent.
        if (phone != null) {
            builder.setPhone(phone);
        }
        if (countryCode != null) {
            builder.setCountryCode(countryCode);
        }

        if (password != null) {
            builder.setPassword(password);
        }

        if (token != null) {
            builder.setToken(token);
        }

        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }
}
