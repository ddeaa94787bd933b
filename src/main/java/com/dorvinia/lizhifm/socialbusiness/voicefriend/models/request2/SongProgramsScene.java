/*
 * Requests one page of song programs that match a keyword and only reports completion. The
 * constructor installs the typed request/response pair and keeps the page values and keyword.
 * getSceneType copies them into the request and dispatches it, and onResponse forwards the error
 * fields to the end callback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSongProgramsRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SongProgramsReqResp;

/**
 * 歌曲列表
 */
public class SongProgramsScene extends NetScene<LZGamePtlbuf.ResponseGetSongPrograms> implements ResponseHandle {


    /**
     * Public, so the page values can be changed after construction and before sending.
     */
    public int pageNo;
    public int pageSize;
    public String keyword;

    /**
     * The third argument becomes keyword, and null is stored as given.
     */
    public SongProgramsScene(int pageNo, int pageSize, String str) {
        setReqResp(new SongProgramsReqResp());
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.keyword = str;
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
     * pageNo is written to the request's count and pageSize to its offset, both read when this
     * method runs.
     */
    @Override
    public int getSceneType() {
        GetSongProgramsRequest request = (GetSongProgramsRequest) reqResp.buildRequest();
        request.count = pageNo;
        request.offset = pageSize;
        request.keyword = keyword;
        return dispatch(reqResp, this);
    }
}
