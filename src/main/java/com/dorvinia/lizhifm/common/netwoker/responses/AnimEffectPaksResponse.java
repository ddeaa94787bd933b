/*
 * Turns the reply bytes into a ResponseAnimEffectPaks held on the public field and returns that
 * message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AnimEffectPaksResponse extends ProtoScene {

    /**
     * Assigned only after parseFrom succeeds. A failed parse leaves the earlier value in place,
     * which is null before the first successful parse.
     */
    public LZCommonPartPtlbuf.ResponseAnimEffectPaks responseAnimEffectPaks;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseAnimEffectPaks = LZCommonPartPtlbuf.ResponseAnimEffectPaks.parseFrom(resp);
            retCode = responseAnimEffectPaks.getRcode();
        } catch (Exception e) {
            // Logs the failure, then retCode keeps its starting -1.
            LogUtils.error(e);
        }
        return retCode;
    }
}
