/*
 * Builds a DismissResidentSingerRequest from two ids and dispatches it. The constructor installs a
 * fresh DismissResidentSingerReqResp through setReqResp, so reqResp exists before getSceneType and
 * getCmdId read it. The type parameter ties this scene to
 * LZGamePtlbuf.ResponseDismissResidentSinger. onResponse forwards the outcome, with this object,
 * to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.DismissResidentSingerRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.DismissResidentSingerReqResp;

public class RequestDismissResidentSinger extends NetScene<LZGamePtlbuf.ResponseDismissResidentSinger> implements ResponseHandle {

    public long userId;
    public long targetId;
    public RequestDismissResidentSinger(long userId, long targetId) {
        // This must happen before reqResp is used, since getSceneType and getCmdId both read it.
        setReqResp(new DismissResidentSingerReqResp());
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public int getSceneType() {
        DismissResidentSingerRequest dismissResidentSingerRequest = (DismissResidentSingerRequest) reqResp.buildRequest();
        // The fields shift here: userId becomes the request's roomId and targetId becomes its
        // userId. Example: new RequestDismissResidentSinger(10, 20) sends roomId 10 and userId 20.
        dismissResidentSingerRequest.roomId = userId;
        dismissResidentSingerRequest.userId = targetId;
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
}
