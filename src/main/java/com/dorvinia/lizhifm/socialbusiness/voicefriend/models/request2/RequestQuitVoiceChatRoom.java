/*
 * Sends one request carrying a single long and hands the reply's error values to endCallback
 * together with this scene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.QuitVoiceChatRoomReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.QuitVoiceChatRoomRequest;

/**
 * Sends a QuitVoiceChatRoomReqResp request whose roomId is the constructor value.
 */
public class RequestQuitVoiceChatRoom extends NetScene implements ResponseHandle {
    public QuitVoiceChatRoomReqResp protocol;
    /**
     * Set once by the constructor; getSceneType reads it at dispatch time, so a later assignment
     * changes what is sent.
     */
    public long userId;
    public RequestQuitVoiceChatRoom(long count) {
        protocol = new QuitVoiceChatRoomReqResp();
        userId = count;
    }

    @Override
    public int getSceneType() {
        // The cast requires a QuitVoiceChatRoomRequest behind the protocol.
        QuitVoiceChatRoomRequest request = (QuitVoiceChatRoomRequest)protocol.getRequest();
        request.roomId = userId;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error triple and this scene reach endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the protocol object.
        return protocol.getOP();
    }
}
