/*
 * Pairs one VoiceTestResultRequest with one VoiceTestResultResponse for the SceneReqResp base
 * class. Both are built once in the constructor. They are returned unchanged from
 * createRequestPacket and createResponseParser, so the reply is decoded into the response object
 * created here.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.VoiceTestResultRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.VoiceTestResultResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class VoiceTestResultScene extends SceneReqResp {

    private VoiceTestResultRequest request;
    private VoiceTestResultResponse response;

    public VoiceTestResultScene() {
        request = new VoiceTestResultRequest();
        response = new VoiceTestResultResponse();
    }

    @Override
    public int getOP() {
        // The operation code this scene reports is the fixed value 7171, and getUri returns null.
        return 7171;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // This returns the single stored request, so its testId field is what write() sends.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // This returns the same parser each time, and its response field keeps the decoded reply.
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
