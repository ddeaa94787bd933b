/*
 * Requests a gift count list through a LiveGiftCountListScene: the constructor keeps key,
 * getSceneType writes it as the request cursor and dispatches with this object as handler, and
 * onResponse hands the outcome to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftCountListRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.LiveGiftCountListScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class NewUserGiftAlertRequest extends NetScene implements ResponseHandle {

    public LiveGiftCountListScene protocol;

    private String key;

    public NewUserGiftAlertRequest(String key) {
        this.protocol = new LiveGiftCountListScene();

        this.key = key;
    }

    @Override
    public int getSceneType() {

        LiveGiftCountListRequest request = (LiveGiftCountListRequest) protocol.buildRequest();
        // Rewritten from key on each call, so every dispatch of one instance sends the same
        // cursor.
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
