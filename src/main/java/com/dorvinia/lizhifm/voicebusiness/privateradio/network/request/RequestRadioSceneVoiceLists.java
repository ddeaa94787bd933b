/*
 * Serializes a request for the voices of one radio scene, optionally tied to a performance id,
 * into protobuf bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.network.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class RequestRadioSceneVoiceLists extends BaseClientPacket {

    /**
     * Set by the callback before dispatch; may be null or empty.
     */
    public String performanceId;
    public long sceneId;


    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestRadioSceneVoiceLists.Builder radioScene = LZPodcastBusinessPtlbuf.RequestRadioSceneVoiceLists.newBuilder();
        radioScene.setHead(RequestHeaders.buildHead());
        // A null or empty performanceId is left unset in the message rather than sent as an empty
        // string, while sceneId is always set, even when 0.
        if(!TextUtils.isEmpty(performanceId)){
            radioScene.setPerformanceId(performanceId);
        }
        radioScene.setSceneId(sceneId);
        return radioScene.build().toByteArray();
    }
}
