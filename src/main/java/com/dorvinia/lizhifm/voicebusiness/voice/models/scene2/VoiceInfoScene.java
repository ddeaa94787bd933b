/*
 * Sends an associative playlists request built from four stored values and hands only the error
 * fields to endCallback, without reading the reply. getSceneType maps title to keyword, type to
 * count, content to extra and flag to type before dispatching.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.AssociativePlaylistsRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestAssociativePlaylistsScene;

public class VoiceInfoScene extends NetScene implements ResponseHandle {
    public RequestAssociativePlaylistsScene request = new RequestAssociativePlaylistsScene();
    public String title;
    public int type;
    public String content;
    public int flag;

    public VoiceInfoScene(String title, int type, String content, int flag) {
        this.title = title;
        this.type = type;
        this.content = content;
        this.flag = flag;
    }

    @Override
    public int getSceneType() {
        AssociativePlaylistsRequest req = (AssociativePlaylistsRequest) request.buildRequest();
        req.keyword = title;
        req.count = type;
        req.extra = content;
        req.type = flag;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(
            int retcode, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Nothing is stored here; the outcome reaches callers only through endCallback, along with
        // this scene.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
