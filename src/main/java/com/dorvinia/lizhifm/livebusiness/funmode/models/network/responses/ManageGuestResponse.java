/*
 * Decodes a manage-guest reply into response88 and returns its rcode. A decoding exception is
 * logged and -1 is returned in its place.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ManageGuestResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest response88;
    @Override
    public int parseResponse(byte[] bytes) {
        // Only a successful parse replaces this -1; a failed one also leaves response88 unchanged.
        int ret = -1;
        try {
            response88 = LZLiveBusinessPtlbuf.ResponseLiveFunModeManageGuest.parseFrom(bytes);
            ret = response88.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
