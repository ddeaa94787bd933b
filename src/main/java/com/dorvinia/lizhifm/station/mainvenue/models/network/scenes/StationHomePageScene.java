/*
 * Request-response scene that fetches the station home-page parameters. The constructor creates
 * one RequestStationHomePageParams and one HomePageParamsResponseParser, and the SceneReqResp base
 * obtains them through the create hooks. buildResponse and getResponse both return typedResponse,
 * which casts the base result to HomePageParamsResponseParser.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestStationHomePageParams;
import com.dorvinia.lizhifm.station.mainvenue.response.HomePageParamsResponseParser;

public class StationHomePageScene extends SceneReqResp {

    private RequestStationHomePageParams request;
    private HomePageParamsResponseParser response;

    /**
     * The request has no fields, so this scene needs no setup after construction, and each factory
     * call returns these instances.
     */
    public StationHomePageScene() {
        request = new RequestStationHomePageParams();
        response = new HomePageParamsResponseParser();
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
     * Returns 0, matching MineLizhiStationScene, while the hit-list scenes return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public int getOP() {
        return 5719;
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
     * Delegates to super.buildResponse so that the override does not loop. A non-matching type
     * throws ClassCastException at the cast.
     */
    public HomePageParamsResponseParser typedResponse() {
        return (HomePageParamsResponseParser) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return typedResponse();
    }
}
