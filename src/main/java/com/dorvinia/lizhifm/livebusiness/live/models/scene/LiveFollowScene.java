/*
 * Sends a MyFanMedalDetailRequest for one id and reports when it finishes. The constructor stores
 * the id and creates the protocol. getSceneType builds the request, copies the id into it and
 * dispatches it with this object as the handler. onResponse forwards the error values to
 * endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.live.models.protocol.MyFanMedalDetailScene;
import com.dorvinia.lizhifm.livebusiness.live.models.request.MyFanMedalDetailRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LiveFollowScene extends NetScene implements ResponseHandle {
    public MyFanMedalDetailScene protocol;
    /**
     * Whatever its name suggests, this value goes out as the request's medalId field.
     */
    public long liveId;

    public LiveFollowScene(long liveId) {
        this.liveId = liveId;
        protocol = new MyFanMedalDetailScene();
    }

    @Override
    public int getSceneType() {
        MyFanMedalDetailRequest request = (MyFanMedalDetailRequest) protocol.buildRequest();
        // Because the request is rebuilt each time, the id must be set on every call before
        // dispatch sends it.
        request.medalId = liveId;
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String desc, ITReqResp resp) {
        // Only the error type, code and description reach endCallback, and the parsed reply is
        // left in protocol.
        endCallback.end(errType, errCode, desc, this);
    }
}
