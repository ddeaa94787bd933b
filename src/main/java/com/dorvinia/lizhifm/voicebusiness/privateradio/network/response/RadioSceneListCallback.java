/*
 * Asks the server for the list of radio scenes and passes the outcome to the end callback
 * untouched. The constructor creates the request/response scene and registers it with setReqResp;
 * getSceneType builds the request and dispatches it with this object as the response handler;
 * onResponse then reports the error info.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.network.response;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.request.RequestRadioSceneLists;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.scene.GetRadioSceneListScene;

public class RadioSceneListCallback extends NetScene<LZPodcastBusinessPtlbuf.ResponseRadioSceneLists> implements ResponseHandle {

    public GetRadioSceneListScene scene;

    public RadioSceneListCallback(){
        scene = new GetRadioSceneListScene();
        setReqResp(scene);
    }

    @Override
    public int getSceneType() {
        RequestRadioSceneLists request = (RequestRadioSceneLists) scene.buildRequest();
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp scene) {
        // Forwards errType, errCode and errMsg without inspecting the payload; the parsed message
        // stays in the scene's parser.
        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * 获取请求 cmdId
     */
    @Override
    public int getCmdId() {
        // Uses the scene's operation code, 5737.
        return scene.getOP();
    }

}
