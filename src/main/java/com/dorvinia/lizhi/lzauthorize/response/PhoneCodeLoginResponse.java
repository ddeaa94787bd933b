/*
 * Parses the phone login reply from raw bytes into its protobuf message and returns the message's
 * rcode as the result.
 */
package com.dorvinia.lizhi.lzauthorize.response;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 手机注册/登录的返回
 *
 */
public class PhoneCodeLoginResponse extends ProtoScene {
    public LKitPassport.ResponseLKitPhoneCodeLogin response;

    @Override
    public int parseResponse(byte[] varint) {
        int err;
        try {
            response = LKitPassport.ResponseLKitPhoneCodeLogin.parseFrom(varint);
            err = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            err = -1;
        }

        return err;
    }
}
