/*
 * Decodes a guest-operation reply into response84 and returns its rcode. GuestOperationScene reads
 * this field afterwards to show any prompt it carries.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GuestOperationResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveFunModeGuestOperation response84;
    @Override
    public int parseResponse(byte[] bytes) {
        // -1 is kept as the failure result when parseFrom throws, and response84 keeps its
        // previous value, which is null if no earlier parse set it.
        int ret = -1;
        try {
            response84 = LZLiveBusinessPtlbuf.ResponseLiveFunModeGuestOperation.parseFrom(bytes);
            ret = response84.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
