/*
 * Wraps a PushGameBulletinReqResp passed to the ProtoNetScene constructor. getSceneType dispatches
 * it, getSceneSender builds a ProtoScene from it, and onResponse reports the outcome to
 * endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.PushGameBulletinReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NoPayloadRequestOne;

/**
 * Proto scene built on PushGameBulletinReqResp; no request fields are set before dispatch.
 */
public class RequestPushGameBulletin extends ProtoNetScene implements ResponseHandle {
    public RequestPushGameBulletin() {
        // Each instance gets its own new ReqResp; this class keeps no other state.
        super(new PushGameBulletinReqResp());
    }

    @Override
    public int getSceneType() {
        NoPayloadRequestOne request = (NoPayloadRequestOne)reqResp.getRequest();
        // Dispatched as it stands with this scene as handler; the request is not changed first.
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error values and this scene; resp is dropped.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the wrapped ReqResp.
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        // The sender is built from the same ReqResp object that getSceneType dispatches.
        return reqResp.buildResponse();
    }
}
