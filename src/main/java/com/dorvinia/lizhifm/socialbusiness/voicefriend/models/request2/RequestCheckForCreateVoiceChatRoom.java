/*
 * A scene with no inputs: each instance holds its own protocol object, getSceneType dispatches it
 * with this scene as the response handler, and onResponse passes the outcome to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.CheckForCreateVoiceChatRoomReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.CheckCreateVoiceChatRoomRequest;

/**
 * Sends the request held by CheckForCreateVoiceChatRoomReqResp without setting any of its fields.
 */
public class RequestCheckForCreateVoiceChatRoom extends NetScene implements ResponseHandle {
    /**
     * Assigned once in the constructor, so getSceneType and getCmdId both work on the same object.
     */
    public CheckForCreateVoiceChatRoomReqResp protocol;

    public RequestCheckForCreateVoiceChatRoom() {
        protocol = new CheckForCreateVoiceChatRoomReqResp();
    }

    @Override
    public int getSceneType() {
        CheckCreateVoiceChatRoomRequest request = (CheckCreateVoiceChatRoomRequest)protocol.getRequest();
        // Passes this scene as the ResponseHandle, the interface whose onResponse is implemented
        // below.
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // The error triple and this scene are forwarded unchanged; resp is not read.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // Taken from the protocol object rather than a constant.
        return protocol.getOP();
    }
}
