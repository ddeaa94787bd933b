/*
 * Decodes a reply body into ResponseUseLiveParcelItem, stores it in response and returns its rcode
 * as the parse result.
 */
package com.dorvinia.lizhifm.livebusiness.gift.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UseParcelItemResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem response;

    public UseParcelItemResponse() {
    }

    @Override
    public int parseResponse(byte[] bArr) {
        // A caught exception returns this -1; since parseFrom runs before the assignment, a failed
        // decode leaves response untouched.
        int i = -1;
        try {
            this.response = LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem.parseFrom(bArr);
            i = this.response.getRcode();

        } catch (Exception e) {
            LogUtils.debug(e);
            return i;
        }
        return i;
    }
}
