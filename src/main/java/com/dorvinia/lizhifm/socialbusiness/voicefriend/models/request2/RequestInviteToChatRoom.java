/*
 * Sends one invite request for a pair of ids held in public fields, then hands the reply's error
 * values to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.InviteToChatRoomReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.InviteToChatRoomRequest;

/**
 * Sends a InviteToChatRoomReqResp request: startId becomes targetUserId and endId becomes roomId.
 */
public class RequestInviteToChatRoom extends NetScene implements ResponseHandle {
    public InviteToChatRoomReqResp protocol;
    /**
     * Read at dispatch time, not at construction, so it can be changed until getSceneType runs.
     */
    public long startId;
    public long endId;
    /**
     * No checks on either id; zero or negative values are stored as given.
     */
    public RequestInviteToChatRoom(long id, long roomId) {
        protocol = new InviteToChatRoomReqResp();
        startId = id;
        endId = roomId;
    }

    @Override
    public int getSceneType() {
        // Calling this again writes the current field values into the same request object before
        // dispatching it.
        InviteToChatRoomRequest request = (InviteToChatRoomRequest)protocol.getRequest();
        request.targetUserId = startId;
        request.roomId = endId;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error values and this scene reach endCallback; resp is dropped.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the protocol object.
        return protocol.getOP();
    }
}
