/*
 * Polls for gift updates through a LiveGiftPollingScene: getSceneType fills lastSeqId, pollToken
 * and cursorId from the values given to the constructor and dispatches with this object as
 * handler. getTimeout reports the fixed timeout field, and onResponse forwards the outcome to
 * endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftPollingRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.LiveGiftPollingScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GiftPollingRequest extends NetScene implements ResponseHandle {

    public LiveGiftPollingScene protocol;
    private long seqId;
    private String key;
    /**
     * Fixed at 10_000 and returned by getTimeout; no setter or constructor argument changes it.
     */
    private long timeout = 10_000L;

    private long roomId;
    public GiftPollingRequest(long seqId, String key, long roomId) {
        this.protocol = new LiveGiftPollingScene();
        this.seqId = seqId;
        this.key = key;
        this.roomId = roomId;
    }

    @Override
    public int getSceneType() {
        LiveGiftPollingRequest request = (LiveGiftPollingRequest) protocol.buildRequest();
        request.lastSeqId = this.seqId;
        request.pollToken = this.key;
        // roomId is sent as cursorId, not as a separate room field.
        request.cursorId = this.roomId;
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String msg, ITReqResp req) {
        endCallback.end(errType, errCode, msg, this);
    }
}
