/*
 * Binds the laud request packet and its response parser to one scene under a fixed operation code.
 * Both are constructed once per scene and returned unchanged by the overrides. The task that owns
 * this scene fills in and sends that one shared packet.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.StationLaudRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.response.StationLaudResponseParser;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Pairs the request packet and the response parser for a laud action.
 */
public class StationLaudScene extends SceneReqResp {

    private StationLaudRequest request;
    private StationLaudResponseParser responseParser;

    public StationLaudScene() {
        request = new StationLaudRequest();
        responseParser = new StationLaudResponseParser();
    }

    @Override
    public int getOP() {
        return 5686;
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
        // The parser returned here keeps the last decoded response in its inherited field.
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
