/*
 * Binds the scene voice-list request packet and its parser to operation code 5744 for the network
 * layer. One request and one parser are created with each scene object and returned by the factory
 * methods, so the callback can cast buildRequest to fill in ids and later read the parsed reply
 * through getVoiceListResponse.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.network.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.parser.RadioSceneVoiceListParser;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.request.RequestRadioSceneVoiceLists;

public class GetRadioSceneVoiceListScene extends SceneReqResp {

    private RequestRadioSceneVoiceLists request = new RequestRadioSceneVoiceLists();
    private RadioSceneVoiceListParser response = new RadioSceneVoiceListParser();


    @Override
    public ProtoScene buildResponse() {
        return getVoiceListResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getVoiceListResponse();
    }

    @Override
    public int getOP() {
        return 5744;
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

    public RadioSceneVoiceListParser getVoiceListResponse() {
        // Calls super.buildResponse on purpose; calling the overridden buildResponse here would
        // recurse forever, since it delegates back to this method.
        return (RadioSceneVoiceListParser) super.buildResponse();
    }
}
