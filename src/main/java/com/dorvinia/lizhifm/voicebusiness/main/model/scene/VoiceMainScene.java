/*
 * Binds a voice module list request to its response parser for the network layer. It returns one
 * VoiceModuleListRequest as the request packet and one VoiceModuleListScene as the parser. It
 * reports a fixed op code and a null URI. It exposes the parsed reply through both buildResponse
 * and getResponse.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.VoiceModuleListRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.VoiceModuleListScene;

public class VoiceMainScene extends SceneReqResp {

    /**
     * Both objects are created with the instance, and the create methods below return these same
     * objects each time they are called.
     */
    private VoiceModuleListRequest request = new VoiceModuleListRequest();
    private VoiceModuleListScene response = new VoiceModuleListScene();

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }
    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }
    @Override
    public int getOP() {
        return 5707;
    }

    @Override
    public String getUri() {
        return null;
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
    public int reqRespFlag() {
        return 1;
    }

    public VoiceModuleListScene getTypedResponse() {
        return (VoiceModuleListScene) super.buildResponse();
    }

}
