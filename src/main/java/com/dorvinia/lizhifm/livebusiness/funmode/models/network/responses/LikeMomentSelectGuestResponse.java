/*
 * Turns the bytes of a like-moment guest-selection reply into response85 and returns its rcode.
 * When the bytes cannot be decoded, the method logs the exception and returns -1.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LikeMomentSelectGuestResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest response85;
    @Override
    public int parseResponse(byte[] bytes) {
        // Stays -1 if parseFrom throws, and response85 is left unchanged, which is null before any
        // successful parse.
        int ret = -1;
        try {
            response85 = LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest.parseFrom(bytes);
            ret = response85.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
