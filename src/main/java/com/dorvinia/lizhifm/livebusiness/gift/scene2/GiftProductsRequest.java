/*
 * Fetches gift products through a LiveGiftProductsScene; unlike its siblings it fills the request
 * in the constructor, so getSceneType only dispatches with this object as handler, and onResponse
 * forwards the outcome to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftProductsRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.LiveGiftProductsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GiftProductsRequest extends NetScene implements ResponseHandle {

    public LiveGiftProductsScene protocol;

    public GiftProductsRequest(int id, String pageToken) {
        this.protocol = new LiveGiftProductsScene();

        // Filled once here; getSceneType does not call buildRequest again, so every dispatch sends
        // these two values.
        LiveGiftProductsRequest request = (LiveGiftProductsRequest) this.protocol.buildRequest();
        request.categoryId = id;
        request.pageToken = pageToken;
    }

    @Override
    public int getSceneType() {
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String msg, ITReqResp req) {
        endCallback.end(errType, errCode, msg, this);
    }
}
