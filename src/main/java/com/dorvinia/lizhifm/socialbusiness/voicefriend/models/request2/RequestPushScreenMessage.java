/*
 * Wraps a PushScreenMessageReqResp given to the ProtoNetScene constructor and uses it for
 * dispatch, for the command id and for building the ProtoScene sender, with results forwarded to
 * endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.PushScreenMessageReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NoPayloadRequestTwo;

/**
 * Proto scene built on PushScreenMessageReqResp; no request fields are set before dispatch.
 */
public class RequestPushScreenMessage extends ProtoNetScene implements ResponseHandle {
    public RequestPushScreenMessage() {
        // A fresh ReqResp per instance; no other fields exist in this class.
        super(new PushScreenMessageReqResp());
    }
    @Override
    public int getSceneType() {
        NoPayloadRequestTwo request = (NoPayloadRequestTwo)reqResp.getRequest();
        // The request is sent untouched, with this scene as its handler.
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error type, code and message plus this scene reach endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // Read from the wrapped ReqResp, so it changes only if that object's getOP does.
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        // Delegates to buildResponse on the wrapped ReqResp.
        return reqResp.buildResponse();
    }
}
