/*
 * Pairs a ReportDataRequest with a ReportDataResponse for the SceneReqResp base class. The
 * constructor passes its content string straight into the request. createRequestPacket and
 * createResponseParser return those same two instances, so the reply is decoded into the response
 * object made here.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.ReportDataRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.ReportDataResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ReportDataScene extends SceneReqResp {

    private ReportDataRequest request;
    private ReportDataResponse response;

    public ReportDataScene(String content) {
        this.request = new ReportDataRequest(content);
        this.response = new ReportDataResponse();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // This returns the request that already holds the constructor's content, the same instance
        // on every call.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        // The operation code for this scene is the fixed value 5142, and getUri returns null.
        return 5142;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
