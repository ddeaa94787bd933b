/*
 * Requests dynamic data for a list of song program ids and only reports completion. The
 * constructor installs the typed request/response pair and keeps the list. getSceneType puts the
 * list into the request and dispatches it, and onResponse forwards the error fields to the end
 * callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSongProgramDynamicDataRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SongProgramDynamicDataReqResp;

import java.util.List;

/**
 * 获取歌曲节目动态数据
 */
public class SongProgramDynamicDataScene extends NetScene<LZGamePtlbuf.ResponseGetSongProgramDynamicData> implements ResponseHandle {

    /**
     * Held by reference, so changes to the caller's list before sending are included in the
     * request.
     */
    public List<Long> programIds;

    public SongProgramDynamicDataScene(List<Long> programIds) {
        // Sets reqResp first so that getSceneType and getCmdId can use it.
        setReqResp(new SongProgramDynamicDataReqResp());
        this.programIds = programIds;
    }

    /**
     * Passes the list through unchanged; a null or empty list is not rejected here.
     */
    @Override
    public int getSceneType() {
        GetSongProgramDynamicDataRequest request = (GetSongProgramDynamicDataRequest) reqResp.buildRequest();
        request.programIds = programIds;
        return dispatch(reqResp, this);
    }


    /**
     * The reply body is not read; only the error type, code and message reach the callback.
     */
    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
