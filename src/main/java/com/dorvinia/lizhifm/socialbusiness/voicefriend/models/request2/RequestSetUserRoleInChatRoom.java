package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SetUserRoleInChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SetUserRoleInChatRoomReqResp;

/**
 * Holds its own SetUserRoleInChatRoomReqResp in scene. Both dispatch and getCmdId use that field, so
 * replacing it between the two calls would give a mismatched op code.
 */
public class RequestSetUserRoleInChatRoom extends NetScene implements ResponseHandle {

    public SetUserRoleInChatRoomReqResp scene = new SetUserRoleInChatRoomReqResp();
    public long userId;
    public int count;
    public long timestamp;

    public RequestSetUserRoleInChatRoom(long userId, int count, long timestamp){
        this.userId = userId;
        this.count = count;
        this.timestamp = timestamp;
    }

    @Override
    public int getSceneType() {
        // The three fields are sent under other names: userId as roomId, count as role, timestamp
        // as userId.
        SetUserRoleInChatRoomRequest setUserRoleInChatRoomRequest = (SetUserRoleInChatRoomRequest) scene.buildRequest();
        setUserRoleInChatRoomRequest.roomId = userId;
        setUserRoleInChatRoomRequest.role = count;
        setUserRoleInChatRoomRequest.userId = timestamp;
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
