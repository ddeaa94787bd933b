/*
 * Builds the registration request: phone, country code, nickname, avatar, gender, age, platform
 * binding, password, device id and invite code go into a protobuf RequestRegister with the app
 * channel name, a device-info string and the header. Optional values are dropped when null, blank
 * or out of range, so callers set only what they have, and write() returns the serialized bytes.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.secret.LizhiSecret;

//注册
public class RegisterScene extends BaseClientPacket {
    //手机号码
    public String phone;
    //国家代码
    public String countryCode;
    //昵称
    public String nickname;
    //用户头像
    public ByteString avatar;
    //用户性别
    public int gender;
    //用户年龄
    public int age;

    public BindPlatformInfo platform;
    public String platformName;
    //用户密码
    public String password;

    public String inviteCode;
    public String deviceId;
    //渠道
    public int channel;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestRegister.Builder builder = LZUserCommonPtlbuf.RequestRegister.newBuilder();
        if (!StringUtils2.isBlankOrNull(phone)) {
            builder.setPhone(phone);
        }
        if (!StringUtils2.isBlankOrNull(countryCode)) {
            builder.setCountryCode(countryCode);
        }

        if (!StringUtils2.isBlankOrNull(nickname)) {
            builder.setNickname(nickname);
        }

        if (avatar != null) {
            builder.setAvatar(avatar);
        }

        // gender 0 passes this check and is sent; only negative values are skipped. age must be
        // positive to be sent.
        if (gender >= 0) {
            builder.setGender(gender);
        }
        if (age > 0) {
            builder.setAge(age);
        }

        // Register type is fixed at 0 for every request built here.
        builder.setRegisterType(0);

        builder.setChannelName(AppInfo.channelName);

        if (platform != null) {
            builder.setPlatform(platform.toProto());
        }
        if (!StringUtils2.isBlankOrNull(platformName)) {
            builder.setPlatformName(platformName);
        }

        if (!StringUtils2.isBlankOrNull(password)) {
            builder.setPassword(password);
        }

        if (!StringUtils2.isBlankOrNull(deviceId)) {
            builder.setDeviceId(deviceId);
        }

        builder.setHead(RequestHeaders.buildHead());

        // Defaults cover a lookup below that throws: the exception is logged and later values keep
        // their defaults, so the request still goes out. A value fetched before the failure is
        // kept.
        String model = "";
        String chanel = "";
        long pid = 0L;
        try {
            model = DeviceUtils2.getDeviceModel();
            chanel = DeviceUtils2.getChannel();
            pid = LizhiSecret.getEncryptPid();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        StringBuilder sb = new StringBuilder();
        // Format is channel,model,pid; with every lookup failing this becomes ",,0".
        sb.append(chanel).append(",").append(model).append(",").append(pid);
        builder.setDeviceInfo(sb.toString());

        if (!StringUtils2.isBlankOrNull(inviteCode)) {
            builder.setInviteCode(inviteCode);
        }

        // channel is sent only when positive; the channel name above comes from AppInfo
        // regardless.
        if (channel > 0) {
            //渠道
            builder.setChannel(channel);
        }

        return builder.build().toByteArray();
    }
}
