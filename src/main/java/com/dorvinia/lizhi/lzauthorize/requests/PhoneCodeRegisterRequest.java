/*
 * Gathers what is needed to create an account with an SMS code: phone, code, password, profile
 * details and an avatar as raw bytes. write() puts them, after the shared packet head, into a
 * RequestLKitPhoneCodeRegister protobuf message.
 */
package com.dorvinia.lizhi.lzauthorize.requests;

import com.google.protobuf.ByteString;
import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class PhoneCodeRegisterRequest extends BaseClientPacket {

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

    /**
     * 密码
     */
    public String password;

    /**
     * 昵称|用户名
     */
    public String nickname;

    /**
     * 邀请码
     */
    public String inviteCode;

    /**
     * 设备唯一识别码
     */
    public String deviceId;

    /**
     * gender and birthday are primitives, so when a caller never sets them they go out as 0.
     */
    public int gender;

    public long birthday;

    public ByteString avatar;

    @Override
    public byte[] write() {
        // Each String field and avatar goes to a protobuf setter that throws NullPointerException
        // on null, so every one of them, inviteCode included, must be non-null when write() runs.
        LKitPassport.RequestLKitPhoneCodeRegister.Builder builder = LKitPassport.RequestLKitPhoneCodeRegister.newBuilder();
        builder.setHead(getPbHead());
        builder.setPhone(phone);
        builder.setCountryCode(countryCode);
        builder.setCode(code);
        builder.setPassword(password);
        builder.setNickname(nickname);
        builder.setInviteCode(inviteCode);
        builder.setDeviceId(deviceId);
        builder.setGender(gender);
        builder.setBirthday(birthday);
        builder.setAvatar(avatar);

        return builder.build().toByteArray();
    }
}
