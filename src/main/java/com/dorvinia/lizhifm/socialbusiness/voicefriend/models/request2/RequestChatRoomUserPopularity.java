/*
 * Builds and dispatches a request carrying one user id. getSceneType fills the
 * GetChatRoomUserPopularityRequest that reqResp builds, then dispatches reqResp with this object
 * as the response handler. getCmdId reads the op code from the same reqResp, and onResponse passes
 * the outcome on to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomUserPopularityRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ChatRoomUserPopularityReqResp;

/**
 * Sends one id through the ChatRoomUserPopularityReqResp passed to the ProtoNetScene constructor.
 */
public class RequestChatRoomUserPopularity extends ProtoNetScene implements ResponseHandle {
    /**
     * Public and read only when getSceneType runs, so a value set after construction is the one
     * sent.
     */
    public long userId;

    public RequestChatRoomUserPopularity(long userId) {
        super(new ChatRoomUserPopularityReqResp());
        this.userId = userId;
    }

    @Override
    public int getSceneType() {
        // The cast holds only while reqResp builds a GetChatRoomUserPopularityRequest; any other
        // request type would throw ClassCastException here.
        GetChatRoomUserPopularityRequest getChatRoomUserPopularityRequest = (GetChatRoomUserPopularityRequest) reqResp.buildRequest();
        getChatRoomUserPopularityRequest.userId = userId;
        return dispatch(reqResp, this);
    }

    /**
     * Gives the base class whatever reqResp.buildResponse() yields as its ProtoScene.
     */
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
        // The framework's error codes pass through unchanged, along with this scene, so the
        // callback can read userId and reqResp from it.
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
