/*
 * Requests the server's data for one call id: getSceneType puts callId into the scene's request
 * and dispatches it, and onResponse only passes the error values to endCallback without reading
 * the response.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.livetalk.request.MyCallRequest;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.MyCallScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class MyCallTask extends NetScene implements ResponseHandle{

    public MyCallTask(long callId) {
        this.callId = callId;
    }

    public MyCallScene scene = new MyCallScene();
    /**
     * Public and mutable; getSceneType reads it at dispatch time, so any change made before then
     * is what gets sent.
     */
    public long callId;


    @Override
    public int getSceneType() {
        MyCallRequest request = (MyCallRequest)scene.buildRequest();
        request.callId = this.callId;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return this.scene.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String errMsg, ITReqResp reqResp) {

        endCallback.end(errType, errCode, errMsg, this);
    }
}
