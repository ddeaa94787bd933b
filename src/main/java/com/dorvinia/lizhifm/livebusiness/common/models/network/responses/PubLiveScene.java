/*
 * Turns response bytes into LZLivePtlbuf.ResponsePubLive, stored in response, and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PubLiveScene extends ProtoScene {
    public LZLivePtlbuf.ResponsePubLive response;

    @Override
    public int parseResponse(byte[] data) {
        int ret;
        try {
            response = LZLivePtlbuf.ResponsePubLive.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            // Any failure is logged at error level and mapped to -1, and response keeps whatever
            // it held before this call.
            LogUtils.error(e);
            ret = -1;
        }
        return ret;
    }

}
