/*
 * Sends a new-user gift alert query through a NewUserGiftAlertScene with no parameters:
 * getSceneType builds the request and dispatches with this object as handler, and onResponse
 * forwards the error type, code and message to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.gift.request2.NewUserGiftAlertRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.NewUserGiftAlertScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class ParcelItemsRequest extends NetScene implements ResponseHandle {

    public NewUserGiftAlertScene protocol;

    public ParcelItemsRequest() {
        // Created once per instance, so repeated getSceneType calls reuse this protocol object.
        this.protocol = new NewUserGiftAlertScene();
    }

    @Override
    public int getSceneType() {
        // the request is built but carries no fields
        NewUserGiftAlertRequest request = (NewUserGiftAlertRequest) protocol.buildRequest();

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
