/*
 * Sends one request through PkInviteResponse. The constructor keeps four values, getSceneType
 * copies them into the request and dispatches with this scene as the handler, onResponse hands the
 * result to endCallback, and getPkInvite reads response141 from the parser afterwards.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkInviteRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response.PkInviteResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class PkInviteScene extends NetScene implements ResponseHandle {

    public PkInviteResponse responseModel = new PkInviteResponse();
    public int pkId;
    public int userId;
    public long time;
    public int type;

    public PkInviteScene(int pkId, int userId, long time, int type) {
        this.pkId = pkId;
        this.userId = userId;
        this.time = time;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        // Values go in field order: pkId to inviteType, userId to mode, time to targetUserId and
        // type to matchType. Changing either side means keeping this mapping in step.
        PkInviteRequest requestModel = (PkInviteRequest) responseModel.buildRequest();
        requestModel.inviteType = pkId;
        requestModel.mode = userId;
        requestModel.targetUserId = time;
        requestModel.matchType = type;
        return dispatch(responseModel, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, PkInviteScene.this);
    }

    @Override
    public int getCmdId() {
        // Taken from the response, so the scene and the packet share one command id.
        return responseModel.getOP();
    }

    /**
     * The cast relies on PkInviteResponse returning a PkInviteScene parser.
     */
    public LZLivePtlbuf.ResponsePKInvite getPkInvite() {
        // The type is fully qualified because its simple name is this class's own.
        com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkInviteScene response = (com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.PkInviteScene) responseModel.buildResponse();
        return response.response141;
    }

}
