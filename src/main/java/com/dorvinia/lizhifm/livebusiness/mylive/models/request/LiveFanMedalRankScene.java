/*
 * Fetches the fan medal ranking for one live room by putting the live id into the protocol request
 * and dispatching it. The reply is not examined here; only the error triple goes back through
 * endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.FanMedalRankReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.FanMedalRankScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 粉丝牌排行榜
 *
 */
public class LiveFanMedalRankScene extends NetScene implements ResponseHandle {
    public FanMedalRankReqResp request;

    public long liveId;

    public LiveFanMedalRankScene(long liveId) {
        request = new FanMedalRankReqResp();
        this.liveId = liveId;
    }

    @Override
    public int getSceneType() {
        // The live id from the constructor is the only field this class sets on the request.
        FanMedalRankScene scene = (FanMedalRankScene) request.buildRequest();
        scene.liveId = liveId;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // No parsing or caching happens in this handler.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
