/*
 * Binds one StationPostListRequest and one StationPostListResponse to op code 5682 so the network
 * layer can send a post-list page request and parse the reply. Each scene instance owns a single
 * request and a single response object, which createRequestPacket and createResponseParser hand
 * out.
 */
package com.dorvinia.lizhifm.station.detail.data.network.scenes;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.detail.data.network.requests.StationPostListRequest;
import com.dorvinia.lizhifm.station.detail.data.network.responses.StationPostListResponse;

public class StationPostListScene extends SceneReqResp {

    private StationPostListRequest request = new StationPostListRequest();
    private StationPostListResponse response = new StationPostListResponse();

    @Override
    public ProtoScene buildResponse() {
        return getStationPostListResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getStationPostListResponse();
    }

    @Override
    public int getOP() {
        return 5682;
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
    public StationPostListResponse getStationPostListResponse() {
        return (StationPostListResponse) super.buildResponse();
    }
}
