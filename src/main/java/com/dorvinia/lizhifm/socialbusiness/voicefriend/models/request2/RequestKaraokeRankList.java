/*
 * Requests a karaoke rank list of a given type for one target id and only reports completion. Both
 * constructors hand the request/response pair to the base class. getSceneType copies the rank type
 * and target id into the request and dispatches it. getSceneSender exposes the response object
 * that reqResp builds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.KaraokeRankListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.KaraokeRankListReqResp;

/**
 * Sends KaraokeRankListReqResp and only forwards the result to the listener.
 */
public class RequestKaraokeRankList extends ProtoNetScene implements ResponseHandle {

    public int type;
    public long targetId;

    /**
     * Leaves type and targetId at 0 unless the public fields are set before getSceneType runs.
     */
    public RequestKaraokeRankList() {
        super(new KaraokeRankListReqResp());
    }

    /**
     * The target id comes first and the type second, which is the reverse of the field order.
     */
    public RequestKaraokeRankList(long targetId, int type) {
        super(new KaraokeRankListReqResp());
        this.type = type;
        this.targetId = targetId;
    }

    /**
     * type goes to rankType and targetId goes to userId; both are read when this method runs.
     */
    @Override
    public int getSceneType() {
        KaraokeRankListRequest request = (KaraokeRankListRequest) reqResp.buildRequest();
        request.rankType = type;
        request.userId = targetId;
        return dispatch(reqResp, this);
    }


    /**
     * Returns the scene that reqResp builds for its response.
     */
    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }

    /**
     * The type parameter here shadows the field and is not used.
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
