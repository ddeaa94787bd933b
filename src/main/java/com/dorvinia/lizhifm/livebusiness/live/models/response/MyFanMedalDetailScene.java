/*
 * Decodes a reply into a ResponseMyFanMedalDetail stored in response107 and returns its rcode, or
 * -1 once a parse failure has been logged.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyFanMedalDetailScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseMyFanMedalDetail response107;

    @Override
    public int parseResponse(byte[] data) {
        int rcode;
        try {
            // A failed parse leaves response107 unchanged, so readers must check the returned code
            // before using it.
            response107 = LZLiveBusinessPtlbuf.ResponseMyFanMedalDetail.parseFrom(data);
            rcode = response107.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            rcode = -1;
        }
        return rcode;
    }
}
