/*
 * Pairs a TradeRecordsScene request with a LiveTradeRecordsResponse parser for SceneReqResp under
 * op 376, and inherits buildResponse and getResponse as they are. The constructor builds both
 * objects once. createRequestPacket and createResponseParser return those same instances rather
 * than new ones, so state written to the request persists on this object.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.TradeRecordsScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.LiveTradeRecordsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveTradeRecordsReqResp extends SceneReqResp {
    private TradeRecordsScene request;
    private LiveTradeRecordsResponse response;

    public LiveTradeRecordsReqResp() {
        super();

        request = new TradeRecordsScene();
        response = new LiveTradeRecordsResponse();
    }

    @Override
    public int getOP() {
        return 376;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

}
