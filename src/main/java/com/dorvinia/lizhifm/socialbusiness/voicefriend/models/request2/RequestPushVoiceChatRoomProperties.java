/*
 * Wraps a PushVoiceChatRoomPropertiesReqResp passed to the ProtoNetScene constructor and
 * dispatches it unchanged. The same object supplies the command id and the ProtoScene sender, and
 * replies reach endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.PushVoiceChatRoomPropertiesReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.NoPayloadRequestThree;

/**
 * Proto scene built on PushVoiceChatRoomPropertiesReqResp; no request fields are set before dispatch.
 */
public class RequestPushVoiceChatRoomProperties extends ProtoNetScene implements ResponseHandle {
    public RequestPushVoiceChatRoomProperties() {
        // Each scene owns its own ReqResp; no fields are declared here.
        super(new PushVoiceChatRoomPropertiesReqResp());
    }
    @Override
    public int getSceneType() {
        NoPayloadRequestThree request = (NoPayloadRequestThree)reqResp.getRequest();
        // Nothing is written into the request before dispatch; this scene is the ResponseHandle.
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error values with this scene; the resp argument is not used.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the wrapped ReqResp.
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        // Built on demand from the ReqResp that getSceneType dispatches.
        return reqResp.buildResponse();
    }
}
