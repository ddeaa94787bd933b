/*
 * Gives the base class operation code 5764, a null URI, response flag 1 and one
 * VoiceBroadcastExposureRequest with its VoiceBroadcastExposureResponseParser, both created in the
 * constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceBroadcastExposureRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.VoiceBroadcastExposureResponseParser;

public class RequestVoiceBroadcastExposureScene extends SceneReqResp {

    private VoiceBroadcastExposureRequest request;

    private VoiceBroadcastExposureResponseParser response;

    public RequestVoiceBroadcastExposureScene() {
        super();
        request = new VoiceBroadcastExposureRequest();
        response = new VoiceBroadcastExposureResponseParser();
    }


    @Override
    public int getOP() {
        return 5764;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the constructor's instance each time, so a caller filling this packet and the base
     * class reading it see the same object.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
