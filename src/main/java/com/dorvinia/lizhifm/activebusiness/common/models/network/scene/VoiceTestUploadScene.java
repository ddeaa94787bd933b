/*
 * Pairs one VoiceTestUploadRequest with one VoiceTestUploadResponse for the SceneReqResp base
 * class. Both are built in the constructor. The same instances are returned from
 * createRequestPacket and createResponseParser, so the decoded reply stays in the response object
 * held by this scene.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.VoiceTestUploadRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.VoiceTestUploadResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class VoiceTestUploadScene extends SceneReqResp {

    private VoiceTestUploadRequest request;
    private VoiceTestUploadResponse response;

    public VoiceTestUploadScene() {
        request = new VoiceTestUploadRequest();
        response = new VoiceTestUploadResponse();
    }

    @Override
    public int getOP() {
        // The operation code this scene reports is the fixed value 7170, and getUri returns null.
        return 7170;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // This returns the stored request rather than a new one, so its testValue field is what
        // gets serialized.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // This returns the same parser instance each time, so the last reply is held in its
        // response field.
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
