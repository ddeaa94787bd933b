/*
 * Wraps one trade as a NetScene that CoinTradeTask sends through the net core. getSceneType fills
 * the shared TradeRequest packet from the stored trade values and dispatches the TradeScene.
 * onResponse then passes the result to the end callback with this task as the scene.
 */
package com.dorvinia.lizhifm.pay.order.trade.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;

import java.util.List;

/**
 * 交易场景
 */
public class TradeSceneTask extends NetScene implements ResponseHandle {

    public TradeScene request = new TradeScene();

    private int tradeType;

    private List<ProductIdCount> productList;

    private long anchorId;

    private String extraData;

    private String extraInfo;

    public TradeSceneTask(int tradeType, List<ProductIdCount> productList, long anchorId, String extraData, String extraInfo) {
        this.tradeType = tradeType;
        this.productList = productList;
        this.anchorId = anchorId;
        this.extraData = extraData;
        this.extraInfo = extraInfo;
    }

    public int getTradeType() {
        return tradeType;
    }

    @Override
    public int getSceneType() {
        // The fields are copied into the packet just before dispatch, so TradeRequest.write
        // serializes the values given at construction.
        TradeRequest request = (TradeRequest) this.request.buildRequest();
        request.anchorId = anchorId;
        request.productList = productList;
        request.extraData = extraData;
        request.extraInfo = extraInfo;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errorCode, int errorType, String errorMsg, ITReqResp scene) {
        // Passing this task as the scene lets CoinTradeTask.end match it against its tradeScene
        // field by identity.
        endCallback.end(errorCode, errorType, errorMsg, TradeSceneTask.this);
    }

}
