/*
 * Fetches voice lab cards for a keyword and type and writes each part of a successful reply into
 * VoiceLabCardCache. The constructor registers a new request model as reqResp, and getSceneType,
 * getCmdId and onResponse all go through it. Only rcode 0 touches the cache, and it is updated
 * field by field, so any part missing from the reply keeps its previously cached value.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestVoiceLabCardsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceLabCardsRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.VoiceLabCardCache;

/**
 * 拉取声音实验室卡片
 */
public class VoiceLabCardsScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceLabCards> implements ResponseHandle {

    /**
     * Sent as the request keyword.
     */
    public String key;

    /**
     * Sent unchanged as the request type.
     */
    public int type;

    public VoiceLabCardsScene(String key, int type) {
        // Sets reqResp, which every method below reads, so it must happen before dispatch.
        setReqResp(new RequestVoiceLabCardsScene());
        this.key = key;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        VoiceLabCardsRequest request = (VoiceLabCardsRequest) reqResp.buildRequest();
        request.keyword = key;
        request.type = type;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp Ire) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        // Types 0 and 4 are accepted; Ire is only checked for null, and the body is read from
        // reqResp.
        if ((errType == 0 || errType == 4) && Ire != null) {
            com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceLabCardsScene labCardsResponse = (com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceLabCardsScene) reqResp.buildResponse();
            LZPodcastBusinessPtlbuf.ResponseVoiceLabCards response = labCardsResponse.pbResponse;
            // Logs null instead of calling getRcode when the body is missing.
            LogUtils.debug("onResponse rCode=%s", response != null ? response.getRcode() : null);
            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0://响应成功
                        // Each part is saved only when present; for example, a reply without a
                        // list title leaves the old title in the cache.
                        if (response.hasPerformanceId()) {
                            VoiceLabCardCache.setPerformanceId(response.getPerformanceId());
                        }
                        // An empty card list does not clear the cards already cached.
                        if (response.getVoiceLabCardsCount() > 0) {
                            VoiceLabCardCache.saveVoiceLabCards(response.getVoiceLabCardsList());
                        }
                        if (response.hasListTitle()) {
                            VoiceLabCardCache.setListTitle(response.getListTitle());
                        }
                        if (response.hasGoToMoreText()) {
                            VoiceLabCardCache.setGoToMoreText(response.getGoToMoreText());
                        }

                        if (response.hasGoToMoreAction()) {
                            VoiceLabCardCache.setGoToMoreAction(response.getGoToMoreAction());
                        }
                        break;
                }
            }
        }
        // Called on every path after the cache writes, so listeners read cache values that are
        // already updated.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
