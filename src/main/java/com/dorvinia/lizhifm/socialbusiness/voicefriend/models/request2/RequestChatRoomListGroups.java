package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomListGroupsRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ChatRoomListGroupsReqResp;

/**
 * Sends a ChatRoomListGroupsReqResp request. This class sets no request fields, and its constructor
 * takes no arguments.
 */
public class RequestChatRoomListGroups extends NetScene implements ResponseHandle {

    public ChatRoomListGroupsReqResp scene = new ChatRoomListGroupsReqResp();

    public RequestChatRoomListGroups(){
    }

    @Override
    public int getSceneType() {
        GetChatRoomListGroupsRequest getChatRoomListGroupsRequest = (GetChatRoomListGroupsRequest) scene.buildRequest();
        // Dispatches the scene field, which is the same one getCmdId reads.
        return dispatch(scene, this);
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

    @Override
    public int getCmdId() {
        return scene.getOP();
    }
}
