/*
 * Runs one request through MyLatestPkInfoResponse. The constructor stores a value, getSceneType
 * copies it into the request and dispatches the response object with this scene as the handler,
 * and onResponse forwards the outcome to endCallback. The end callback receives this scene, so
 * listeners call getMyLatestPkInfo on it to read the parsed result.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.LatestPkInfoRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response.MyLatestPkInfoResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class MyLatestPkInfoScene extends NetScene implements ResponseHandle {

    public MyLatestPkInfoResponse responseModel = new MyLatestPkInfoResponse();
    public int pkId;

    public MyLatestPkInfoScene(int pkId) {
        this.pkId = pkId;
    }

    @Override
    public int getSceneType() {
        LatestPkInfoRequest requestModel = (LatestPkInfoRequest) responseModel.buildRequest();
        requestModel.page = pkId;
        return dispatch(responseModel, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Checks nothing itself and reports success and failure the same way, so callers tell them
        // apart by errType and errCode.
        endCallback.end(errType, errCode, errMsg, MyLatestPkInfoScene.this);
    }

    @Override
    public int getCmdId() {
        return responseModel.getOP();
    }

    /**
     * Read only after the end callback. The cast relies on createResponseParser returning a
     * MyLatestPkInfoScene.
     */
    public LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo getMyLatestPkInfo() {
        // The type is fully qualified because its simple name is this class's own.
        com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.MyLatestPkInfoScene response = (com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.MyLatestPkInfoScene) responseModel.buildResponse();
        return response.response140;
    }

}
