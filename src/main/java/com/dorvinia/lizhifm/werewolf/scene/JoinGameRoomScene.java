/*
 * Joins a room. The five constructor values are held in public fields and copied into the
 * JoinGameRoomRequest body only when getSceneType runs, which logs the source and dispatches op
 * 4096. The reply is not read here; onResponse passes the error type, code and message to
 * endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.werewolf.request.JoinGameRoomRequest;

public class JoinGameRoomScene extends NetScene implements ResponseHandle {
    public JoinGameRoomRequest request;
    public String roomId;
    public String password;
    public int roomType;
    public String source;
    public int seatIndex;

    public JoinGameRoomScene(String roomId,
                             String password,
                             int roomType,
                             String source,
                             int seatIndex) {
        request = new JoinGameRoomRequest();
        this.roomId = roomId;
        this.password = password;
        this.roomType = roomType;
        this.source = source;
        this.seatIndex = seatIndex;
    }

    @Override
    public int getSceneType() {
        // Fields are not mapped by name: roomType fills gameType, source fills extraInfo and
        // seatIndex fills playerLimit, while roomId and password keep their names.
        com.dorvinia.lizhifm.werewolf.network.packets.JoinGameRoomRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.JoinGameRoomRequest) request.buildRequest();
        changeRequest.roomId = roomId;
        changeRequest.password = password;
        changeRequest.gameType = roomType;
        changeRequest.extraInfo = source;
        changeRequest.playerLimit = seatIndex;
        // Only source is logged; the password is not written to the log.
        LogUtils.info("ITJoinGameRoomScene dispatch source = %s",source);
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
