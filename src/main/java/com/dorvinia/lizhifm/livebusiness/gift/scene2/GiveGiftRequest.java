/*
 * Uses a parcel item in a live room through a UseLiveParcelItemScene, dispatching with this object
 * as handler and forwarding the error type, code and message to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.gift.request2.UseLiveParcelItemRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.UseLiveParcelItemScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GiveGiftRequest extends NetScene implements ResponseHandle {

    public UseLiveParcelItemScene protocol;
    /**
     * Set from the constructor's itemId and sent as the request's itemId.
     */
    public long giftId;
    public long liveId;
    public long count;
    public GiveGiftRequest(long itemId, long liveId, long count) {
        this.protocol = new UseLiveParcelItemScene();

        this.giftId = itemId;
        this.liveId = liveId;
        this.count = count;
    }

    @Override
    public int getSceneType() {
        // Values are copied at dispatch time, so edits to the public fields made before
        // getSceneType are what gets sent.
        UseLiveParcelItemRequest request = (UseLiveParcelItemRequest) protocol.buildRequest();
        request.liveId = this.liveId;
        request.itemId = this.giftId;
        request.count = this.count;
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
