/*
 * Carries the fields for logging in with an SMS code and writes them, after the shared packet
 * head, into a RequestLKitPhoneCodeLogin protobuf message.
 */
package com.dorvinia.lizhi.lzauthorize.requests;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class PhoneCodeLoginRequest extends BaseClientPacket {

    /**
     * 电话号码
     */
    public String phone;

    /**
     * 国家代码
     */
    public String countryCode;

    /**
     * 短信验证码
     */
    public String code;

    @Override
    public byte[] write() {
        // Generated protobuf setters throw NullPointerException on a null String, so phone,
        // countryCode and code must all be set before write().
        LKitPassport.RequestLKitPhoneCodeLogin.Builder builder = LKitPassport.RequestLKitPhoneCodeLogin.newBuilder();
        builder.setHead(getPbHead());
        builder.setCountryCode(countryCode);
        builder.setPhone(phone);
        builder.setCode(code);
        return builder.build().toByteArray();
    }
}
