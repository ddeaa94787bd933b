/*
 * Sends a subscribe-update-count request built by RequestSubscribeUpdateCountScene, with its
 * keyword set to the performance id read from preferences when the object was constructed, and
 * passes the outcome unchanged to the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestSubscribeUpdateCountScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.SubscribeUpdateCountRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdatePerformancePreferences;

public class ClassicPlayerEasterEggRequest extends NetScene implements ResponseHandle {

    public RequestSubscribeUpdateCountScene easterEggModel;
    public String deviceId;

    public ClassicPlayerEasterEggRequest() {
        easterEggModel = new RequestSubscribeUpdateCountScene();
        // The id is read once here, so an id saved to preferences after construction is not sent
        // by this instance.
        deviceId = SubscribeUpdatePerformancePreferences.getPerformanceId();
    }

    @Override
    public int getSceneType() {
        ((SubscribeUpdateCountRequest) easterEggModel.buildRequest()).keyword = deviceId;
        return dispatch(easterEggModel, this);
    }

    @Override
    public int getCmdId() {
        return easterEggModel.getOP();
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        // The reply is not parsed here; any response data stays on easterEggModel.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
