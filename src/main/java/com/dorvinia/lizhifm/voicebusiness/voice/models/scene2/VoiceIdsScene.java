/*
 * Sends a list of ids as a playlist sync request and reports only the transport outcome. The
 * constructor copies the ids, and getSceneType puts them into the request's playlistIds and
 * dispatches it. onResponse ignores the reply body and passes errType, errCode and errMsg straight
 * to endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SyncPlaylistsRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestSyncPlaylistsScene;

import java.util.LinkedList;
import java.util.List;

public class VoiceIdsScene extends NetScene implements ResponseHandle {
    public RequestSyncPlaylistsScene request = new RequestSyncPlaylistsScene();
    public List<Long> voiceIds = new LinkedList<>();

    public VoiceIdsScene(List<Long> voiceIds) {
        // addAll throws NullPointerException for a null list, so callers must pass a list, which
        // may be empty.
        this.voiceIds.addAll(voiceIds);
    }

    @Override
    public int getSceneType() {
        SyncPlaylistsRequest req = (SyncPlaylistsRequest) request.buildRequest();
        req.playlistIds = voiceIds;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

}
