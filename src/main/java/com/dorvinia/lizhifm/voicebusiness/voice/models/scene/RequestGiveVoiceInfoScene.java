/*
 * Binds operation 5767 to a GiveVoiceInfoRequest packet and a GiveVoiceInfoScene parser. The
 * SceneReqResp base gets both through its two protected create hooks.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.GiveVoiceInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.GiveVoiceInfoRequest;

/**
 * Scene for operation 5767. One GiveVoiceInfoRequest and one GiveVoiceInfoScene exist per
 * instance, and the factory methods return them on every call.
 */
public class RequestGiveVoiceInfoScene extends SceneReqResp {

    /**
     * Because createRequestPacket returns this same object on each call, values set on it before
     * one call are still there at the next.
     */
    private GiveVoiceInfoRequest request;
    private GiveVoiceInfoScene response;

    public RequestGiveVoiceInfoScene() {
        request = new GiveVoiceInfoRequest();
        response = new GiveVoiceInfoScene();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5767;
    }

    @Override
    public String getUri() {
        // A null URI leaves the code from getOP as the only identifier this class supplies.
        return null;
    }

    @Override
    public int reqRespFlag() {
        // Returns 0, like operations 5768 and 5769.
        return 0;
    }
}
