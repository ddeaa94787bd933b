/*
 * Parses the phone code registration reply from raw bytes into its protobuf message and returns
 * the message's rcode.
 */
package com.dorvinia.lizhi.lzauthorize.response;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 手机验证码注册的返回
 */
public class PhoneCodeRegisterResponse extends ProtoScene {
    public LKitPassport.ResponseLKitPhoneCodeRegister response;

    @Override
    public int parseResponse(byte[] varint) {
        int err;
        try {
            response = LKitPassport.ResponseLKitPhoneCodeRegister.parseFrom(varint);
            err = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            err = -1;
        }

        return err;
    }
}
