/*
 * Pairs one DeviceGenderUploadRequest with one DeviceGenderUploadResponse for the SceneReqResp
 * base class. Both objects are built once in the constructor. The same instances come back from
 * createRequestPacket and createResponseParser on every call, so the decoded reply lands in the
 * response object created here.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.DeviceGenderUploadRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.DeviceGenderUploadResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class DeviceGenderUploadScene extends SceneReqResp {

    private DeviceGenderUploadRequest request;
    private DeviceGenderUploadResponse response;

    public DeviceGenderUploadScene() {
        request = new DeviceGenderUploadRequest();
        response = new DeviceGenderUploadResponse();
    }

    @Override
    public int getOP() {
        // The operation code this scene reports is the fixed value 7190, and getUri returns null
        // beside it.
        return 7190;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // This returns the stored request rather than a fresh one, so repeated calls share the
        // same packet and its gender field.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        // This returns the stored parser, so after parsing, the decoded reply is held in this
        // scene's response object.
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
