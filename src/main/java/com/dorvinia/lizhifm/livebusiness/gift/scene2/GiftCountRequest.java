/*
 * Issues a call through a LiveGiftGroupScene: the constructor only saves key and type, and
 * getSceneType copies them into the built request and dispatches it with this object as the
 * response handler. getCmdId reports the protocol's op code, and onResponse forwards the outcome
 * to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftGroupRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.LiveGiftGroupScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GiftCountRequest extends NetScene implements ResponseHandle {

    public LiveGiftGroupScene protocol;
    public int  type;
    public String key;
    public GiftCountRequest(String key, int type) {
        this.protocol = new LiveGiftGroupScene();

        this.key = key;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        LiveGiftGroupRequest request = (LiveGiftGroupRequest) protocol.buildRequest();
        request.groupTag = this.key;
        // Group id is fixed at 1, while the constructor's type is sent as pageNum and key as
        // groupTag.
        request.groupId = 1;
        request.pageNum = this.type;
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
