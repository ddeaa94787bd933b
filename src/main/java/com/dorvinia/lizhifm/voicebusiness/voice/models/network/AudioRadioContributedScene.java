/*
 * Turns raw reply bytes into a ResponseAudioRadioContributed message stored in pbResponse and
 * reports the message's rcode as the result of parsing.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AudioRadioContributedScene extends ProtoScene {

    public LZRadioOptionsPtlbuf.ResponseAudioRadioContributed pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 if parsing throws; the error is logged and pbResponse keeps whatever it held
        // before.
        int errCode = -1;
        try {
            pbResponse = LZRadioOptionsPtlbuf.ResponseAudioRadioContributed.parseFrom(data);
            errCode = pbResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return errCode;
    }
}
