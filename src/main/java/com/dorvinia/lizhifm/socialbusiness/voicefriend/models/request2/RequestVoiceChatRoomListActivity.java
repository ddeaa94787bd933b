/*
 * Sends one request parameterised by a single int and reports the reply's error values through
 * endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceChatRoomListActivityReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomListActivityRequest;

/**
 * Sends a VoiceChatRoomListActivityReqResp request whose activityType is taken from level.
 */
public class RequestVoiceChatRoomListActivity extends NetScene implements ResponseHandle {
    public VoiceChatRoomListActivityReqResp protocol;
    public int level;
    /**
     * The int is stored unchecked, so zero or negative values are sent as given.
     */
    public RequestVoiceChatRoomListActivity(int count) {
        protocol = new VoiceChatRoomListActivityReqResp();
        level = count;
    }

    @Override
    public int getSceneType() {
        // The cast requires the protocol's request to be a GetVoiceChatRoomListActivityRequest.
        GetVoiceChatRoomListActivityRequest request = (GetVoiceChatRoomListActivityRequest)protocol.getRequest();
        request.activityType = level;
        // Dispatched with this scene as the ResponseHandle.
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error type, code and message with this scene; resp is not read.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the protocol object.
        return protocol.getOP();
    }
}
