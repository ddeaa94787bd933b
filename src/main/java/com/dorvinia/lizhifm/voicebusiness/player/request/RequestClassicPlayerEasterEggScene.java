/*
 * Sets up one request exchange under operation code 5708. The constructor builds a single request
 * packet and response parser, and the base class gets them through the create hooks. buildResponse
 * and getResponse both route through getResponseModel so callers get a typed result.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.ClassicEasterEggRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.ClassicPlayerEasterEggResponseParser;

public class RequestClassicPlayerEasterEggScene extends SceneReqResp {

    private ClassicEasterEggRequest request;

    private ClassicPlayerEasterEggResponseParser response;


    public RequestClassicPlayerEasterEggScene() {
        super();
        request = new ClassicEasterEggRequest();
        response = new ClassicPlayerEasterEggResponseParser();
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseModel();
    }

    @Override
    public int getOP() {
        return 5708;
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

    /**
     * Calls super.buildResponse rather than this class's override, so buildResponse and
     * getResponseModel do not recurse into each other. The cast holds only while the base result
     * is a ClassicPlayerEasterEggResponseParser.
     */
    public ClassicPlayerEasterEggResponseParser getResponseModel() {
        return (ClassicPlayerEasterEggResponseParser) super.buildResponse();
    }
}
