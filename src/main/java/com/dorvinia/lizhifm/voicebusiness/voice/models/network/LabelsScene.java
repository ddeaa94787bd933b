/*
 * Parses the labels reply into the typed response field inherited from ProtoScene and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LabelsScene extends ProtoScene<LZRadioOptionsPtlbuf.ResponseLabels> {

    @Override
    public int parseResponse(byte[] data) {
        // Left at -1 when parsing throws; the exception is logged as an error.
        int errCode = -1;
        try {
            response = LZRadioOptionsPtlbuf.ResponseLabels.parseFrom(data);
            errCode = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return errCode;
    }
}
