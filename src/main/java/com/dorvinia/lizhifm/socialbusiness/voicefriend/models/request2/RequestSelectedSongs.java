/*
 * Requests the selected songs for one id and only passes back the error fields. The
 * request/response pair goes to the base class at construction. getSceneType writes the kept id
 * into the request and dispatches it. getSceneSender returns the response object that reqResp
 * builds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSelectedSongsRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SelectedSongsReqResp;

/**
 * Sends SelectedSongsReqResp with one id and only forwards the result.
 */
public class RequestSelectedSongs extends ProtoNetScene implements ResponseHandle {

    public long userId;

    /**
     * Sets up reqResp through super before storing the id, so later calls can rely on it.
     */
    public RequestSelectedSongs(long userId) {
        super(new SelectedSongsReqResp());
        this.userId = userId;
    }

    /**
     * The userId field is sent as the request's programId, read at the moment of sending.
     */
    @Override
    public int getSceneType() {
        ((GetSelectedSongsRequest) reqResp.buildRequest()).programId = userId;
        return dispatch(reqResp, this);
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
     * Returns the scene that reqResp builds for its response.
     */
    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }
}
