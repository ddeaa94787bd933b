/*
 * Sends one request through PkUsersResponse. getSceneType copies pkId, count and token into the
 * request's page, count and searchKey and dispatches with this scene as the handler. onResponse
 * forwards the outcome unchanged to endCallback, and getPkUsers reads response143 from the parser
 * once that callback has fired.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkUsersRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response.PkUsersResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class PkUsersScene extends NetScene implements ResponseHandle {

    public PkUsersResponse responseModel = new PkUsersResponse();
    public int pkId;
    public int count;
    /**
     * Copied as is into searchKey; no null or empty check is made here.
     */
    public String token;

    public PkUsersScene(int pkId, int count, String token) {
        this.pkId = pkId;
        this.count = count;
        this.token = token;
    }

    @Override
    public int getSceneType() {
        PkUsersRequest requestModel = (PkUsersRequest) responseModel.buildRequest();
        requestModel.page = pkId;
        requestModel.count = count;
        requestModel.searchKey = token;
        return dispatch(responseModel, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, PkUsersScene.this);
    }

    @Override
    public int getCmdId() {
        return responseModel.getOP();
    }

    public LZLivePtlbuf.ResponsePKUsers getPkUsers() {
        // The type is fully qualified because its simple name is this class's own. The cast
        // depends on PkUsersResponse returning that parser type.
        com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkUsersScene response = (com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkUsersScene) responseModel.buildResponse();
        return response.response143;
    }

}
