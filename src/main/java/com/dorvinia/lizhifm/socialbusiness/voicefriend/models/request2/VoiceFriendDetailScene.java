package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceFriend4164Scene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.QuitVoiceChatRoomRequest;

/**
 * Sends a VoiceFriend4164Scene request whose roomId is the constructor value.
 */
public class VoiceFriendDetailScene extends NetScene implements ResponseHandle {
    public VoiceFriend4164Scene protocol;
    public long userId;
    /**
     * The single long argument is stored as userId and is later sent as roomId.
     */
    public VoiceFriendDetailScene(long count) {
        protocol = new VoiceFriend4164Scene();
        userId = count;
    }

    @Override
    public int getSceneType() {
        QuitVoiceChatRoomRequest request = (QuitVoiceChatRoomRequest)protocol.getRequest();
        // This is copied at send time, after any change to the public field.
        request.roomId = userId;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }
}
