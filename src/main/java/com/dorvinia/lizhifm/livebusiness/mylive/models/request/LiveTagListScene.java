/*
 * Fetches the list of live tags matching a tag name. The name is copied into the protocol request
 * when getSceneType dispatches it, and the reply's error triple returns through endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.MyLiveTagListReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.MyLiveTagListScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 获取标签列表
 */
public class LiveTagListScene extends NetScene implements ResponseHandle {
    public MyLiveTagListReqResp request;
    /**
     * The tag name to search for, set once in the constructor.
     */
    private String name;

    public LiveTagListScene(String tagName) {
        request = new MyLiveTagListReqResp();
        this.name = tagName;
    }

    @Override
    public int getSceneType() {
        MyLiveTagListScene scene = (MyLiveTagListScene) request.buildRequest();
        // The tag name is the only field this class sets on the request.
        scene.tagName = name;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
