/*
 * Decodes a reply body into ResponseLiveGiveGift, stores it in response and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.gift.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GiveGiftResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveGiveGift response;

    public GiveGiftResponse() {
    }

    @Override
    public int parseResponse(byte[] bArr) {
        // Any exception is logged and falls through to the final return, so a failed decode yields
        // -1.
        int i = -1;
        try {
            this.response = LZLiveBusinessPtlbuf.ResponseLiveGiveGift.parseFrom(bArr);
            i = this.response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return i;
    }
}
