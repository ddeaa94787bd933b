/*
 * Binds the scene-list request packet and its parser to operation code 5737 for the network layer.
 * One request and one parser are created with each scene object and returned by the factory
 * methods, so buildResponse and getResponse both yield that RadioSceneListParser. getUri returns
 * null for this operation.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.network.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.parser.RadioSceneListParser;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.request.RequestRadioSceneLists;

public class GetRadioSceneListScene extends SceneReqResp {

    private RequestRadioSceneLists request = new RequestRadioSceneLists();
    private RadioSceneListParser response = new RadioSceneListParser();

    @Override
    public ProtoScene buildResponse() {
        return getListResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getListResponse();
    }

    @Override
    public int getOP() {
        return 5737;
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

    public RadioSceneListParser getListResponse() {
        // Calls super.buildResponse on purpose; calling the overridden buildResponse here would
        // recurse forever, since it delegates back to this method.
        return (RadioSceneListParser) super.buildResponse();
    }
}
