/*
 * Request-response scene for the mine-station list. It pairs one RequestMineLizhiStation with one
 * MineStationResponseParser, both created in the constructor and returned by the base-class
 * factory hooks. Response access goes through typedResponse, which casts the SceneReqResp result
 * to the concrete parser.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestMineLizhiStation;
import com.dorvinia.lizhifm.station.mainvenue.response.MineStationResponseParser;

public class MineLizhiStationScene extends SceneReqResp {

    private RequestMineLizhiStation request;
    private MineStationResponseParser response;

    /**
     * Because creation happens only here, createRequestPacket and createResponseParser always
     * return these same two objects.
     */
    public MineLizhiStationScene() {
        request = new RequestMineLizhiStation();
        response = new MineStationResponseParser();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    /**
     * Returns 0, like StationHomePageScene, whereas the two hit-list scenes return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public int getOP() {
        return 5674;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public ProtoScene buildResponse() {
        return typedResponse();
    }

    /**
     * Calls the base implementation directly to avoid recursing through the overridden
     * buildResponse. A parser of another type causes ClassCastException.
     */
    public MineStationResponseParser typedResponse() {
        return (MineStationResponseParser) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return typedResponse();
    }
}
