/*
 * Parses the user info reply from raw bytes into its protobuf message and returns the message's
 * rcode as the result.
 */
package com.dorvinia.lizhi.lzauthorize.response;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 获取用户信息的返回
 *
 */
public class UserInfoResponse extends ProtoScene {
    public LKitPassport.ResponseLKitAccessUserInfo response;

    @Override
    public int parseResponse(byte[] varint) {
        int err;
        try {
            response = LKitPassport.ResponseLKitAccessUserInfo.parseFrom(varint);
            err = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            err = -1;
        }

        return err;
    }
}
