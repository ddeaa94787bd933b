/*
 * Binds ManageStationRequest and ManageStationResponse to the SceneReqResp base class.
 * createRequestPacket and createResponseParser return the same two instances each time, so one
 * scene holds one request/response pair. The class also gives an operation code and a null URI.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.stationcreate.model.b.request.ManageStationRequest;
import com.dorvinia.lizhifm.station.stationcreate.model.b.response.ManageStationResponse;

public class ManageStationScene extends SceneReqResp {

    /**
     * Both objects are created with the scene and are never replaced, so any field set on the
     * request stays in place for every send of this scene.
     */
    private ManageStationRequest request = new ManageStationRequest();
    private ManageStationResponse response = new ManageStationResponse();

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5672;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
