/*
 * Requests parcel items through a LiveParcelItemsScene: the constructor saves key, getSceneType
 * writes it as the request cursor and dispatches with this object as handler, and onResponse
 * passes the error type, code and message to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveParcelItemsRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.LiveParcelItemsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GiftGroupRequest extends NetScene implements ResponseHandle {

    public LiveParcelItemsScene protocol;
    public String key;
    public GiftGroupRequest(String key) {
        this.protocol = new LiveParcelItemsScene();
        this.key = key;
    }

    @Override
    public int getSceneType() {
        LiveParcelItemsRequest request = (LiveParcelItemsRequest) protocol.buildRequest();
        // Set on each call from the stored key, so repeated dispatches of one instance send the
        // same cursor.
        request.cursor = this.key;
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
