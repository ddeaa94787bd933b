/*
 * Sends a voice chat room data request with an id, a keyword and a number, and only passes back
 * the error fields. Both constructors give the request/response pair to the base class.
 * getSceneType copies the three fields into the request and dispatches it. getSceneSender returns
 * the response object that reqResp builds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetVoiceChatRoomDataRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceChatRoomDataReqResp;

/**
 * Sends VoiceChatRoomDataReqResp and only forwards the result.
 */
public class RoomTopicScene extends ProtoNetScene implements ResponseHandle {

    public long userId;
    public long count;
    public String content;


    /**
     * Leaves userId and count at 0 and content at null unless the public fields are set before
     * sending.
     */
    public RoomTopicScene() {
        super(new VoiceChatRoomDataReqResp());
    }

    /**
     * The argument order is id, text, then number, which differs from the field order.
     */
    public RoomTopicScene(long userId, String content, long count) {
        super(new VoiceChatRoomDataReqResp());
        this.userId = userId;
        this.content = content;
        this.count = count;
    }

    /**
     * The fields map as userId to roomId, content to keyword, and count to songId.
     */
    @Override
    public int getSceneType() {
        GetVoiceChatRoomDataRequest request = (GetVoiceChatRoomDataRequest) reqResp.buildRequest();
        request.roomId = userId;
        request.keyword = content;
        request.songId = count;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    /**
     * Returns the scene that reqResp builds for its response.
     */
    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }
}
