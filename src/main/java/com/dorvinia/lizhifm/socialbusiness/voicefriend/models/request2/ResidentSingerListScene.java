/*
 * Requests the resident singer list for one id and reports completion only. The constructor
 * installs the typed request/response pair and keeps the id. getSceneType writes it into the
 * request and dispatches it, and onResponse forwards the error fields to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetResidentSingerListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ResidentSingerListReqResp;

/**
 * 获取固定歌手列表
 */
public class ResidentSingerListScene extends NetScene<LZGamePtlbuf.ResponseGetResidentSingerList> implements ResponseHandle {

    /**
     * Private and set only by the constructor, so each scene always sends the same value.
     */
    private long userId;

    public ResidentSingerListScene(long userId) {
        // Must come before any call to getSceneType or getCmdId, because both use reqResp.
        setReqResp(new ResidentSingerListReqResp());
        this.userId = userId;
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
     * The userId field is sent as the request's roomId.
     */
    @Override
    public int getSceneType() {
        ((GetResidentSingerListRequest) reqResp.buildRequest()).roomId = userId;
        return dispatch(reqResp, this);
    }
}
