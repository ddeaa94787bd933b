/*
 * Binds one LizhiStationRequest and one LizhiStationResponse to op code 5673 so the network layer
 * can send the packet and parse the reply. Each scene instance owns a single request and a single
 * response object, which createRequestPacket and createResponseParser hand out.
 */
package com.dorvinia.lizhifm.station.detail.data.network.scenes;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.detail.data.network.requests.LizhiStationRequest;
import com.dorvinia.lizhifm.station.detail.data.network.responses.LizhiStationResponse;

public class LizhiStationScene extends SceneReqResp {

    private LizhiStationRequest request = new LizhiStationRequest();
    private LizhiStationResponse response = new LizhiStationResponse();

    @Override
    public ProtoScene buildResponse() {
        return getLizhiStationResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getLizhiStationResponse();
    }

    @Override
    public int getOP() {
        return 5673;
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
     * This must call super.buildResponse(): buildResponse() above delegates here, so calling the
     * override would recurse forever. The cast throws ClassCastException if the base returns
     * another type.
     */
    public LizhiStationResponse getLizhiStationResponse() {
        return (LizhiStationResponse) super.buildResponse();
    }
}
