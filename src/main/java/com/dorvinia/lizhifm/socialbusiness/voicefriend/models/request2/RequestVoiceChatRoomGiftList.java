/*
 * Builds a gift-list request for one room from three values fixed at construction, dispatches it,
 * and passes the error type, code and message to endCallback. The scene is installed with
 * setReqResp in the constructor, so reqResp is in place before getSceneType and getCmdId read it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomGiftListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceChatRoomGiftListReqResp;

/**
 * Sends VoiceChatRoomGiftListReqResp and only forwards the result.
 */
public class RequestVoiceChatRoomGiftList extends NetScene implements ResponseHandle {


    private long roomId;
    private int count;
    private String content;

    /**
     * Fields are private and fixed after construction.
     */
    public RequestVoiceChatRoomGiftList(long roomId, int count, String content) {
        // This must run in the constructor, because getSceneType and getCmdId both read reqResp
        // and have no other source for it.
        setReqResp(new VoiceChatRoomGiftListReqResp());
        this.roomId = roomId;
        this.content = content;
        this.count = count;
    }

    /**
     * count is sent in the request's giftType field, and content in keyword.
     */
    @Override
    public int getSceneType() {
        GetVoiceChatRoomGiftListRequest request = (GetVoiceChatRoomGiftListRequest) reqResp.buildRequest();
        request.roomId = roomId;
        // content passes through unchanged, null included.
        request.keyword = content;
        request.giftType = count;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // The first callback argument is dropped; this scene goes on as the source.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }


}
