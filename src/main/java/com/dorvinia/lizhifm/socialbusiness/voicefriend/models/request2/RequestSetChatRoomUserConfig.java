/*
 * Sends a boolean setting for an id through the ProtoNetScene base. The
 * SetChatRoomUserConfigReqResp passed to super becomes reqResp. getSceneType fills and dispatches
 * it with this object as the handler, getCmdId reads its op code, and getSceneSender asks it for
 * the response ProtoScene. onResponse reports the result to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SetChatRoomUserConfigRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SetChatRoomUserConfigReqResp;

/**
 * Sends a SetChatRoomUserConfigReqResp request that carries one on/off flag for one id.
 */
public class RequestSetChatRoomUserConfig extends ProtoNetScene implements ResponseHandle {

    public long userId;
    /**
     * A primitive, so enabled is always sent as true or false and can never be left unset.
     */
    public boolean isOpen;

    public RequestSetChatRoomUserConfig(long userId, boolean isOpen) {
        super(new SetChatRoomUserConfigReqResp());
        this.userId = userId;
        this.isOpen = isOpen;
    }

    @Override
    public int getSceneType() {
        SetChatRoomUserConfigRequest setChatRoomUserConfigRequest = (SetChatRoomUserConfigRequest) reqResp.buildRequest();
        // isOpen is sent as enabled and userId as roomId; the two assignments are independent, so
        // their order has no effect.
        setChatRoomUserConfigRequest.enabled = isOpen;
        setChatRoomUserConfigRequest.roomId = userId;
        return dispatch(reqResp, this);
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
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        // Hands the base class the ProtoScene that reqResp builds for the response side.
        return reqResp.buildResponse();
    }
}
