/*
 * Sends a ReportPlayerRequest under a command id chosen by the caller. An anonymous
 * ReportPlayerBaseScene reads opType each time getOP runs, and getSceneType copies the two ids in
 * before dispatch.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ReportPlayerBaseScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.ReportPlayerRequest;

public class VoiceFriendMatchScene extends NetScene implements ResponseHandle {
    public ReportPlayerBaseScene protocol;
    public long songId;
    public long seatId;
    /**
     * Read live by the anonymous protocol, so assigning it later also changes what getCmdId
     * returns.
     */
    public int opType;

    public VoiceFriendMatchScene(int op, long id, long count) {
        // Assigned before the protocol object exists, so the first getOP call already sees the
        // caller's value.
        opType = op;
        // the opcode is chosen by the caller
        protocol = new ReportPlayerBaseScene() {
            @Override
            public int getOP() {
                return opType;
            }
        };
        songId = id;
        seatId = count;
    }

    @Override
    public int getSceneType() {
        ReportPlayerRequest request = (ReportPlayerRequest)protocol.getRequest();
        // Example: new VoiceFriendMatchScene(3, 10, 20) sends playerId 10 and roomId 20 with
        // command id 3.
        request.playerId = songId;
        request.roomId = seatId;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error values and this scene; resp is dropped.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // Returns opType through the anonymous override.
        return protocol.getOP();
    }
}
