/*
 * Runs one by-tag live-card request. getSceneType copies the tag into the scene's request and
 * dispatches the scene with this task as the response handler. onResponse then reports the error
 * type, code and message to endCallback. getCmdId returns the scene's operation code.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.task;

import com.dorvinia.lizhifm.activebusiness.trend.insertcard.request.LiveCardListByTagRequest;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.scene.LiveCardListByTagScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LiveCardListByTagTask extends NetScene implements ResponseHandle {

    public LiveCardListByTagScene scene;

    public String tag;

    public LiveCardListByTagTask(String tag) {
        scene = new LiveCardListByTagScene();
        this.tag = tag;
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {

        // The tag is copied just before dispatch, so the request's write sees the value given to
        // the constructor.
        LiveCardListByTagRequest request = (LiveCardListByTagRequest) scene.buildRequest();

        request.tag = tag;

        return dispatch(scene, this);
    }

    @Override
    public long getTimeout() {
        // A fixed timeout of 5000 for this request only; neither of the other two tasks overrides
        // it.
        return 5000;
    }

    @Override
    public void onResponse(int sceneTyep, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
