/*
 * Searches a user's voices by keyword, one page at a time, and saves every returned voice into
 * VoiceDao. getSceneType copies the four fields into the built request and dispatches it.
 * onResponse accepts errType 0 or 4, parses the reply from the request wrapper and stores the
 * voices only when rcode is 0, then calls endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestSearchUserVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SearchUserVoiceRequest;

public class SearchUserVoiceScene extends NetScene implements ResponseHandle {

    public RequestSearchUserVoiceScene request = new RequestSearchUserVoiceScene();
    public String content;
    public long userId;
    /**
     * index and count go out as page and pageSize. For example, index 2 with count 20 asks for
     * page 2 of 20-item pages.
     */
    public int index;
    public int count;

    public SearchUserVoiceScene(String content, long userId, int index, int count) {
        this.content = content;
        this.userId = userId;
        this.index = index;
        this.count = count;
    }

    @Override
    public int getSceneType() {
        SearchUserVoiceRequest searchVoiceRequest = (SearchUserVoiceRequest) request.buildRequest();
        searchVoiceRequest.keyword = content;
        // userId is sent in the lastId field as it stands.
        searchVoiceRequest.lastId = userId;
        searchVoiceRequest.page = index;
        searchVoiceRequest.pageSize = count;
        LogUtils.error("ITSearchUserVoiceScene end content=%s,userId=%s,index=%s,count=%s", content, userId, index, count);
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        //搜索音频
        if ((errType == 0 || errType == 4) && resp != null) {
            // The reply is rebuilt from the request wrapper instead of taken from resp, even
            // though resp must be non-null to get here.
            LZPodcastBusinessPtlbuf.ResponseSearchUserVoice response242 = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.SearchUserVoiceScene) request
                    .buildResponse()).searchUserVoiceResponse;
            // A missing reply or a missing rcode ends the call early. The return stops endCallback
            // from being called a second time below.
            if (response242 == null || !response242.hasRcode()) {
                this.endCallback.end(errType, errCode, errMsg, this);
                return;
            }
            switch (response242.getRcode()) {
                case 0:
                    // Voices are added one at a time, so an empty list stores nothing.
                    if (response242.getVoicesCount() > 0) {
                        VoiceDao voiceDao = VoiceDao.getInstance();
                        for (LZModelsPtlbuf.voice voice : response242.getVoicesList()) {
                            voiceDao.addVoice(voice);
                        }
                    }
                    break;
                // A non-zero rcode stores nothing and still reaches endCallback, which receives
                // the transport error values, not the rcode.
                default:
                    break;
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
