/*
 * Serializes the scene-list request into protobuf bytes for sending; the request carries nothing
 * but the common head from RequestHeaders.buildHead.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class RequestRadioSceneLists extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestRadioSceneLists.Builder radioScene = LZPodcastBusinessPtlbuf.RequestRadioSceneLists.newBuilder();
        radioScene.setHead(RequestHeaders.buildHead());
        return radioScene.build().toByteArray();
    }
}
