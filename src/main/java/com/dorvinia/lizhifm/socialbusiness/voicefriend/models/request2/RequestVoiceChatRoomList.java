/*
 * Sends a list query built from constructor values. VoiceChatRoomListReqResp, passed to
 * ProtoNetScene, becomes reqResp. getSceneType fills the VoiceChatRoomListRequest it builds and
 * dispatches reqResp with this object as the handler. getSceneSender hands the base class the
 * response ProtoScene, and onResponse reports the result to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.VoiceChatRoomListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceChatRoomListReqResp;

/**
 * Sends a VoiceChatRoomListReqResp list request built from the four constructor values.
 */
public class RequestVoiceChatRoomList extends ProtoNetScene implements ResponseHandle {
    public int channelId;
    public int type;
    public String title;
    public int flag;

    public RequestVoiceChatRoomList(int channelId, int type, String title, int flag) {
        super(new VoiceChatRoomListReqResp());
        this.channelId = channelId;
        this.type = type;
        this.title = title;
        this.flag = flag;
    }

    @Override
    public int getSceneType() {
        VoiceChatRoomListRequest voiceFriendSubmitRequest = (VoiceChatRoomListRequest) reqResp.buildRequest();
        // Fields are renamed on the way: channelId becomes tagType, type becomes page, title
        // becomes keyword and flag becomes sortType. Example: (3, 2, "abc", 1) asks for page 2 of
        // tag 3 with keyword "abc" and sort type 1.
        voiceFriendSubmitRequest.tagType = channelId;
        voiceFriendSubmitRequest.page = type;
        voiceFriendSubmitRequest.keyword = title;
        voiceFriendSubmitRequest.sortType = flag;
        // limit is fixed at 1 on every call; no constructor value changes it.
        voiceFriendSubmitRequest.limit = 1;
        return dispatch(reqResp, this);
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }

    /**
     * 请求结束回调，子类必须实现
     *
     * @param type 网络异常错误码
     * @param code 业务异常错误码
     * @param msg  错误消息
     * @param reqResp {@link ITReqResp}
     */
    @Override
    public void onResponse(int taskId, int type, int code, String msg, ITReqResp reqResp) {
        endCallback.end(type, code, msg, this);
    }

    /**
     * 获取请求对应的协议操作码
     * @return 协议操作码
     */
    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
