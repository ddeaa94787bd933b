/*
 * Asks the server for gift multiple counts in one chat room, matched by a text keyword. The
 * constructor installs the typed request/response pair and keeps the room id and keyword.
 * getSceneType copies both into the built request and dispatches it. onResponse only hands the
 * error fields to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomGiftMultipleCountRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ChatRoomGiftMultipleCountReqResp;

/**
 * 获取聊天室礼物倍数数量
 */
public class ChatRoomGiftMultipleCountScene extends NetScene<LZGamePtlbuf.ResponseGetChatRoomGiftMultipleCount> implements ResponseHandle {

    private long roomId;
    /**
     * Sent as the request keyword, and passed on as given, so a null or empty value is not checked
     * here.
     */
    private String content;

    public ChatRoomGiftMultipleCountScene(long roomId, String content) {
        // Must run before getSceneType or getCmdId, since both read reqResp.
        setReqResp(new ChatRoomGiftMultipleCountReqResp());
        this.roomId = roomId;
        this.content = content;
    }

    /**
     * Fills the request fresh on each call from the fields, then returns dispatch's result.
     */
    @Override
    public int getSceneType() {
        GetChatRoomGiftMultipleCountRequest request = (GetChatRoomGiftMultipleCountRequest) reqResp.buildRequest();
        request.roomId = roomId;
        request.keyword = content;
        return dispatch(reqResp, this);
    }

    /**
     * No reply fields are read here; callers get only the error type, code and message.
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
