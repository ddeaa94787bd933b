/*
 * Binds the trade request packet and response parser to operation 264. That is the command id
 * CoinTradeTask registers for and switches on in end.
 */
package com.dorvinia.lizhifm.pay.order.trade.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 交易场景
 * <br> TradeScene
 */
public class TradeScene extends SceneReqResp {

    /**
     * The same packet and parser instances are returned on every call, so values written into the
     * packet and parsed from the response stay reachable through this scene.
     */
    private TradeRequest request = new TradeRequest();
    private TradeResponseParser response = new TradeResponseParser();

    @Override
    public int getOP() {
        return 264;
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
        return 0;
    }

    @Override
    public String getUri() {
        return null;
    }

}
