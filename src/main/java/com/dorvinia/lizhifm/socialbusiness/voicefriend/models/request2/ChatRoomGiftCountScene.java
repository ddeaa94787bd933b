/*
 * Sends one request for extra data about a single chat room and reports completion without reading
 * the reply. The room id is kept from construction until getSceneType copies it into the request,
 * dispatches it and returns dispatch's result. The network layer then calls onResponse, which
 * passes only the error fields and this scene to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomExtraInfoRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceChatRoomExtraInfoReqResp;

/**
 * Sends VoiceChatRoomExtraInfoReqResp for one room and only forwards the result.
 */
public class ChatRoomGiftCountScene extends NetScene implements ResponseHandle {

    /**
     * Created along with the scene, so getSceneType and getCmdId work on the same request object.
     * getSceneType builds the request from it, and getCmdId returns its opcode.
     */
    public VoiceChatRoomExtraInfoReqResp protocol = new VoiceChatRoomExtraInfoReqResp();
    private long roomId;

    public ChatRoomGiftCountScene(long roomId) {
        this.roomId = roomId;
    }

    /**
     * This is the sending step: roomId is written into the built request before dispatch, so a
     * room id of zero is sent as it is.
     */
    @Override
    public int getSceneType() {
        ((GetVoiceChatRoomExtraInfoRequest) protocol.buildRequest()).roomId = roomId;
        return dispatch(protocol, this);
    }

    /**
     * Runs on success and on failure alike and reads no response data here.
     */
    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }
}
