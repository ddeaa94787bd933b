/*
 * Decodes a ResponseLiveHttpDns from the response bytes into the public response field and returns
 * the rcode it carries.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveHttpDnsScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveHttpDns response;
    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 if decoding throws. Response is assigned only on success, so a failure leaves
        // any earlier message in place.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveHttpDns.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
