/*
 * Uploads image bytes to change the live cover. The bytes are put into the protocol request when
 * getSceneType dispatches it, and the reply's error triple goes back through endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.MyLiveSubmitCoverReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SubmitCoverScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 提交图片修改封面
 */
public class MyLiveSubmitCoverScene extends NetScene implements ResponseHandle {
    public MyLiveSubmitCoverReqResp request;
    /**
     * Passed on by reference, so changing the array after construction changes what is sent.
     */
    public byte[] bytes;

    public MyLiveSubmitCoverScene(byte[] bytes) {
        request = new MyLiveSubmitCoverReqResp();
        this.bytes = bytes;
    }

    @Override
    public int getSceneType() {
        SubmitCoverScene scene = (SubmitCoverScene) request.buildRequest();
        // The raw image bytes become the cover data field with no encoding here.
        scene.coverData = bytes;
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
