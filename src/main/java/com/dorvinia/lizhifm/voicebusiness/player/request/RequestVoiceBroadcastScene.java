/*
 * Gives the base class operation code 5762, a null URI, response flag 1 and a
 * VoiceBroadcastRequest with its VoiceBroadcastResponseParser, built once in the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceBroadcastRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.VoiceBroadcastResponseParser;

public class RequestVoiceBroadcastScene extends SceneReqResp {

    private VoiceBroadcastRequest request;

    private VoiceBroadcastResponseParser response;

    public RequestVoiceBroadcastScene() {
        super();
        request = new VoiceBroadcastRequest();
        response = new VoiceBroadcastResponseParser();
    }


    @Override
    public int getOP() {
        return 5762;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    /**
     * Returns the same parser on every call. With no typed getter in this class, callers read it
     * through the base class's return types.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
