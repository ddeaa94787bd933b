/*
 * Runs one bubble-effects request for a given live room. It owns a fresh scene, copies its liveId
 * into that scene's request packet, dispatches the scene with itself as the response handler, and
 * passes every outcome to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.comment.bubble.task;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.request.BubbleEffectsRequest;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.scene.BubbleEffectsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class BubbleEffectsTask extends NetScene implements ResponseHandle {
    public BubbleEffectsScene scene;
    public String liveId;

    public BubbleEffectsTask(String liveId) {
        this.scene = new BubbleEffectsScene();
        this.liveId = liveId;
    }

    @Override
    public int getSceneType() {
        // liveId is copied into the packet at this call, not at construction, so a value assigned
        // to this.liveId after the constructor still reaches the request. dispatch's return value
        // is passed back unchanged.
        BubbleEffectsRequest request = (BubbleEffectsRequest) scene.buildRequest();
        request.liveId = liveId;

        return dispatch(scene, this);
    }

    /**
     * Every outcome, success or error, is forwarded unchanged to endCallback.
     */
    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }
}
