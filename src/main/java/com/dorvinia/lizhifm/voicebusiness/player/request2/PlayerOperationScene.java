/*
 * Sends a request without setting any parameters and passes the result straight to the end
 * callback without reading the reply. The request object is created along with the scene and
 * registered through setReqResp. As a result, the public field and the inherited request slot hold
 * the same instance.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestClassicPlayerEasterEggScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.ClassicEasterEggRequest;

public class PlayerOperationScene extends NetScene implements ResponseHandle {
    public RequestClassicPlayerEasterEggScene request = new RequestClassicPlayerEasterEggScene();

    public PlayerOperationScene() {
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        ClassicEasterEggRequest req = (ClassicEasterEggRequest) request.buildRequest();

        return dispatch(request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The end callback runs for every result, whatever errType and errCode are.
        endCallback.end(errType, errCode, errMsg, PlayerOperationScene.this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
