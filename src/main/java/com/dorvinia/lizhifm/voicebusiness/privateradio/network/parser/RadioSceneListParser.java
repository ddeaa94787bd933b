/*
 * Parses the raw scene-list reply into the inherited response field and returns the server's
 * rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.network.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RadioSceneListParser  extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseRadioSceneLists> {

    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 when parsing or reading rcode throws; the exception is only logged at debug
        // level, and response keeps whatever it held before.
        int rCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseRadioSceneLists.parseFrom(data);
            rCode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rCode;
    }

}
