/*
 * Decodes a reply body into ResponseLiveGiftActivity, keeps it in the public response field, and
 * returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.gift.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GiftActivityResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseLiveGiftActivity response;

    @Override
    public int parseResponse(byte[] bArr) {
        // Kept when decoding throws, so a failed parse yields -1 and response is not reassigned.
        int i = -1;
        try {
            this.response = LZLiveBusinessPtlbuf.ResponseLiveGiftActivity.parseFrom(bArr);
            i = this.response.getRcode();
            return i;
        } catch (Exception e) {
            LogUtils.debug(e);
            return i;
        }
    }
}
