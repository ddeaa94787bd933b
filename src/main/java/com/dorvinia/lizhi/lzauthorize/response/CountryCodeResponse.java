/*
 * Parses the country code reply from raw bytes into its protobuf message and returns the message's
 * rcode as the result.
 */
package com.dorvinia.lizhi.lzauthorize.response;

import com.lizhifm.lkit.protocol.LKitPassport;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 获取国家代码的返回
 *
 */
public class CountryCodeResponse extends ProtoScene {
    public LKitPassport.ResponseLKitPhoneCountryCode response;

    @Override
    public int parseResponse(byte[] varint) {
        int err;
        try {
            response = LKitPassport.ResponseLKitPhoneCountryCode.parseFrom(varint);
            err = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            err = -1;
        }

        return err;
    }
}
