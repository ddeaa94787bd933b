/*
 * Sends a karaoke competition process request built from four constructor values and only passes
 * back the error fields. The base class receives the request/response pair at construction.
 * getSceneType maps each kept value onto one request field and dispatches. getSceneSender returns
 * the response object that reqResp builds, and onResponse tells the end callback that the call
 * finished.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetKaraokeCompetitionProcessRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.KaraokeCompetitionProcessReqResp;

/**
 * Sends KaraokeCompetitionProcessReqResp with the constructor's values; the response is only forwarded to the
 * listener.
 */
public class RequestKaraokeCompetitionProcess extends ProtoNetScene implements ResponseHandle {

    public long friendId;
    public int status;
    public long updateTime;
    public String remark;


    public RequestKaraokeCompetitionProcess(long friendId, int status, String remark, long updateTime) {
        // Passed to the super constructor so reqResp is set before any field is used.
        super(new KaraokeCompetitionProcessReqResp());
        this.friendId = friendId;
        this.status = status;
        this.remark = remark;
        this.updateTime = updateTime;
    }

    /**
     * The mapping is fixed: friendId to competitionId, status to type, remark to name, and
     * updateTime to cursorId.
     */
    @Override
    public int getSceneType() {
        GetKaraokeCompetitionProcessRequest request = (GetKaraokeCompetitionProcessRequest) reqResp.buildRequest();
        request.competitionId = friendId;
        request.type = status;
        request.name = remark;
        request.cursorId = updateTime;
        return dispatch(reqResp, this);
    }

    /**
     * Runs for both success and failure and reads nothing from the reply.
     */
    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    /**
     * Returns the scene that reqResp builds for its response.
     */
    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }
}
