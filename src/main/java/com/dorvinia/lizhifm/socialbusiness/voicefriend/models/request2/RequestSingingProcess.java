/*
 * Fills a singing-process request from three public fields and dispatches it through the reqResp
 * passed to the ProtoNetScene base, then hands the outcome to endCallback with this scene
 * attached. getSceneType must run first to fill and send the request. getCmdId and getSceneSender
 * read that same reqResp, so the op code and the response object always come from one scene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSingingProcessRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SingingProcessReqResp;

/**
 * Sends SingingProcessReqResp and only forwards the result.
 */
public class RequestSingingProcess extends ProtoNetScene implements ResponseHandle {

    /**
     * Public and copied only when getSceneType runs, so a change made before sending still reaches
     * the request.
     */
    public long userId;
    public long targetId;
    public String content;


    /**
     * Argument order is userId, content, targetId, which differs from the order of the fields.
     */
    public RequestSingingProcess(long userId, String content, long targetId) {
        super(new SingingProcessReqResp());
        this.userId = userId;
        this.content = content;
        this.targetId = targetId;
    }

    /**
     * userId goes to roomId, content to keyword and targetId to songId.
     */
    @Override
    public int getSceneType() {
        GetSingingProcessRequest request = (GetSingingProcessRequest) reqResp.buildRequest();
        request.roomId = userId;
        request.keyword = content;
        request.songId = targetId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // The first callback argument is dropped; only errType, errCode and errMsg go on, with
        // this scene as the source.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }
}
