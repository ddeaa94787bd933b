/*
 * Asks which of the given users are in one voice chat room. The constructor installs the typed
 * request/response pair and keeps the user ids and room id. getSceneType copies them into the
 * request and dispatches it. onResponse forwards only the error fields to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetPlayersInVoiceChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.PlayersInVoiceChatRoomReqResp;

import java.util.List;

/**
 * 获取语音聊天室中的玩家
 */
public class PlayersInVoiceChatRoomScene extends NetScene<LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom> implements ResponseHandle {

    public long roomId;
    /**
     * Held by reference and passed the same way into the request, so caller changes made before
     * sending are included.
     */
    public List<Long> userIds;

    /**
     * Note the argument order: the user ids come first and the room id second.
     */
    public PlayersInVoiceChatRoomScene(List<Long> userIds, long roomId) {
        setReqResp(new PlayersInVoiceChatRoomReqResp());
        this.roomId = roomId;
        this.userIds = userIds;
    }

    /**
     * Rebuilds the request from the public fields each time, so edits made to them before this
     * call are sent.
     */
    @Override
    public int getSceneType() {
        GetPlayersInVoiceChatRoomRequest request = (GetPlayersInVoiceChatRoomRequest) reqResp.buildRequest();
        request.userIds = userIds;
        request.roomId = roomId;
        return dispatch(reqResp, this);
    }

    /**
     * The reply body is not read here; only the error type, code and message reach the callback.
     */
    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
