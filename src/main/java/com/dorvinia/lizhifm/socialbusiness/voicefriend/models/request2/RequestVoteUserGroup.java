/*
 * Sends two ids in a VoteUserGroupRequest. The constructor stores them. getSceneType builds the
 * request from the scene field, sets roomId and groupId and dispatches scene with this object as
 * the handler. getCmdId reads the op code from the same field, and onResponse forwards the
 * outcome, with this scene, to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.VoteUserGroupRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoteUserGroupReqResp;

/**
 * Sends two ids through its own VoteUserGroupReqResp field.
 */
public class RequestVoteUserGroup extends NetScene implements ResponseHandle {

    public VoteUserGroupReqResp scene = new VoteUserGroupReqResp();
    public long userId;
    public long targetId;


    public RequestVoteUserGroup(long userId, long targetId){
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public int getSceneType() {
        VoteUserGroupRequest voteUserGroupRequest = (VoteUserGroupRequest) scene.buildRequest();
        // userId is sent as roomId and targetId as groupId; for (4, 9) the request carries roomId
        // 4 and groupId 9.
        voteUserGroupRequest.roomId = userId;
        voteUserGroupRequest.groupId = targetId;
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
