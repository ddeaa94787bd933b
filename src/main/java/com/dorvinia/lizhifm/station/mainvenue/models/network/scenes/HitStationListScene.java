/*
 * Request-response scene for the hit-station list. The constructor creates a single
 * RequestHitStationList and HitStationResponseParser, and the SceneReqResp base reaches them
 * through createRequestPacket and createResponseParser. buildResponse and getResponse both
 * delegate to typedResponse, which casts the base result.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestHitStationList;
import com.dorvinia.lizhifm.station.mainvenue.response.HitStationResponseParser;

public class HitStationListScene extends SceneReqResp {

    private RequestHitStationList request;
    private HitStationResponseParser response;

    /**
     * Creates one instance of each, so repeated factory calls share the same request and parser
     * objects.
     */
    public HitStationListScene() {
        request = new RequestHitStationList();
        response = new HitStationResponseParser();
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
     * Returns the fixed value 5677; each of the four scenes here returns a different value.
     */
    @Override
    public int getOP() {
        return 5677;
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
     * Uses super.buildResponse so that the override does not call itself. The cast fails with
     * ClassCastException if the base yields a different parser type.
     */
    public HitStationResponseParser typedResponse() {
        return (HitStationResponseParser) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return typedResponse();
    }
}
