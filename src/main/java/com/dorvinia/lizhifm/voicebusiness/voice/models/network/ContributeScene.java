/*
 * Parses the reply to a contribute request into pbResponse and returns the rcode it carries, so
 * the caller can tell success from failure.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ContributeScene extends ProtoScene {

    public LZRadioOptionsPtlbuf.ResponseContribute pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Holds the rcode, left at -1 when parsing throws and the exception is logged.
        int nRetCmdId = -1;
        try {
            pbResponse = LZRadioOptionsPtlbuf.ResponseContribute.parseFrom(data);
            nRetCmdId = pbResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return nRetCmdId;
    }
}
