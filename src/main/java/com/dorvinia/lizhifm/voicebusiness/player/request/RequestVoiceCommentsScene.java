/*
 * Sets up one request exchange under operation code 5715, pairing a VoiceCommentsRequest with a
 * VoiceCommentsResponseParser built in the constructor. Both response getters go through
 * getResponseModel, so every caller sees the same typed parser.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceCommentsRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.VoiceCommentsResponseParser;

public class RequestVoiceCommentsScene extends SceneReqResp {

    private VoiceCommentsRequest request;

    private VoiceCommentsResponseParser response;

    /**
     * Fields are set after the base constructor has run, and this class never replaces them later.
     */
    public RequestVoiceCommentsScene() {
        super();
        request = new VoiceCommentsRequest();
        response = new VoiceCommentsResponseParser();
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
        return 5715;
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
     * Uses super.buildResponse so the overridden buildResponse, which calls this method, does not
     * loop. The cast assumes the base result is a VoiceCommentsResponseParser.
     */
    public VoiceCommentsResponseParser getResponseModel() {
        return (VoiceCommentsResponseParser) super.buildResponse();
    }
}
