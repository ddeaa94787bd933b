/*
 * Sends a management or ordering operation for the voices of one playlist. The constructor copies
 * the voice ids into its own list and registers the request with setReqResp. getSceneType fills
 * playlistId, voiceIds and operation on the built request and dispatches it, and onResponse only
 * forwards the result.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestManagePlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ManagePlaylistDataRequest;

import java.util.LinkedList;
import java.util.List;

public class ITManagePlaylistDataScene extends NetScene implements ResponseHandle {

    public RequestManagePlaylistDataScene request;
    public List<Long> voiceIds;
    public int sortType;
    public long radioId;

    public ITManagePlaylistDataScene(long radioId, List<Long> voiceIds, int sortType) {
        this.request = new RequestManagePlaylistDataScene();
        // The caller's list is copied, so later changes to it do not alter what is sent. voiceIds
        // must not be null, since isEmpty is called on it.
        this.voiceIds = new LinkedList<>();
        this.radioId = radioId;
        if (!voiceIds.isEmpty()) {
            this.voiceIds.addAll(voiceIds);
        }
        this.sortType = sortType;
        setReqResp(this.request);
    }

    @Override
    public int getSceneType() {
        ManagePlaylistDataRequest reqResp = (ManagePlaylistDataRequest) this.request.buildRequest();
        reqResp.playlistId = radioId;
        reqResp.voiceIds = this.voiceIds;
        // sortType is sent as the request's operation code.
        reqResp.operation = sortType;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
