/*
 * Decodes a ResponseProgramImageText reply, stores it in a dedicated field on the untyped scene,
 * and returns its rcode or -1.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ProgramImageTextScene extends ProtoScene {
    /**
     * Written only by parseResponse; a failed parse leaves the prior message, or null, in place.
     */
    public LZRadioOptionsPtlbuf.ResponseProgramImageText programImageTextResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            programImageTextResponse = LZRadioOptionsPtlbuf.ResponseProgramImageText.parseFrom(bytes);
            rCode = programImageTextResponse.getRcode();
        } catch (Exception e) {
            // The exception is logged, then -1 signals the failure to the caller.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
