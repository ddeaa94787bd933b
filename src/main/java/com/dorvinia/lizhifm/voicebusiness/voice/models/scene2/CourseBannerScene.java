/*
 * Fetches the playlist course banner from the server. The scene carries no parameters and forwards
 * the result straight to endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestPlaylistCourseBannerScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PlaylistDataRequest;

public class CourseBannerScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePlaylistCourseBanner>
        implements ResponseHandle {

    public CourseBannerScene() {
        setReqResp(new RequestPlaylistCourseBannerScene());
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // There is no response handling here: success and failure are both reported as the raw
        // errType and errCode.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        // The request is built but no field is set on it, so the call goes out with whatever
        // RequestPlaylistCourseBannerScene puts in it.
        PlaylistDataRequest request = (PlaylistDataRequest) this.reqResp.buildRequest();
        return dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

}
