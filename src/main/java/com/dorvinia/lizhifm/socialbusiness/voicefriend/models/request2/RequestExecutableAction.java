package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ExecutableActionReqResp;

/**
 * Typed to ResponseGetExecutableAction and carries no fields, so ExecutableActionReqResp supplies the
 * whole request.
 */
public class RequestExecutableAction extends NetScene<LZGamePtlbuf.ResponseGetExecutableAction> implements ResponseHandle {

    public RequestExecutableAction() {
        setReqResp(new ExecutableActionReqResp());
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
    public int getSceneType() {
        // Dispatches without calling buildRequest here.
        return dispatch(reqResp, this);
    }
}
