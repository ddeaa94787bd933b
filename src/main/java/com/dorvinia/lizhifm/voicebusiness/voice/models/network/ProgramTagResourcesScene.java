/*
 * Parses a ResponseProgramTagResources reply into this scene's own field and returns its rcode,
 * using -1 for any exception.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ProgramTagResourcesScene extends ProtoScene {
    /**
     * Null until the first successful parse; read it only after parseResponse has returned the
     * server code.
     */
    public LZRadioProgramPtlbuf.ResponseProgramTagResources programTagResourcesResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            programTagResourcesResponse = LZRadioProgramPtlbuf.ResponseProgramTagResources.parseFrom(bytes);
            rCode = programTagResourcesResponse.getRcode();
        } catch (Exception e) {
            // Logs whatever was thrown and returns -1; the field is not reset, so it may hold an
            // older reply.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
