/*
 * Describes a request to send an SMS verification code. write() puts the phone number, country
 * code, code type and purpose, after the shared packet head, into a RequestLKitPhoneCodeSend
 * protobuf message.
 */
package com.dorvinia.lizhi.lzauthorize.requests;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class PhoneCodeSendRequest extends BaseClientPacket {

    /**
     * 电话号码
     */
    public String phone;

    /**
     * 国家代码
     */
    public String countryCode;

    /**
     * 验证码类型
     */
    public String type;

    /**
     * 验证码用途
     */
    public String purpose;

    @Override
    public byte[] write() {
        // All four String fields reach protobuf setters that throw on null, so each must be
        // assigned first.
        LKitPassport.RequestLKitPhoneCodeSend.Builder builder = LKitPassport.RequestLKitPhoneCodeSend.newBuilder();
        builder.setHead(getPbHead());
        builder.setPhone(phone);
        builder.setCountryCode(countryCode);
        builder.setType(type);
        builder.setPurpose(purpose);
        return builder.build().toByteArray();
    }
}
