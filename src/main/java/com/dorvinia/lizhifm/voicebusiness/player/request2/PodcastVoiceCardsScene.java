/*
 * Loads a page of recommended voice cards. The constructor stores nine paging and filter values,
 * and getSceneType copies them onto the request. On errType 0 or 4 with a zero return code,
 * onResponse clears the card-info cache, saves the cards and, if present, the page header. The end
 * callback is always called last, so completion listeners see the stored page.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.common.base.utils.PageJsonStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestPodcastVoiceCardsScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.PodcastVoiceCardsRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.PodcastVoiceCardsResponseParser;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.CardInfoCache;

import java.util.List;

public class PodcastVoiceCardsScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards> implements ResponseHandle {
    public int type;
    public int count;
    public boolean refresh;
    public List<String> tagList;
    public String tagName;
    public long startTime;
    public String voiceIds;
    public long lastTime;
    public int pageSize;

    public PodcastVoiceCardsScene(
            int type,
            int count,
            boolean refresh,
            List<String> tagList,
            String tagName,
            long startTime,
            String voiceIds,
            long lastTime,
            int pageSize) {
        // setReqResp runs first so that getSceneType has the inherited reqResp to build from.
        setReqResp(new RequestPodcastVoiceCardsScene());
        this.type = type;
        this.count = count;
        this.refresh = refresh;
        this.tagList = tagList;
        this.tagName = tagName;
        this.startTime = startTime;
        this.voiceIds = voiceIds;
        this.lastTime = lastTime;
        this.pageSize = pageSize;
        // The log line is written only when voiceIds is supplied. A null value is still copied to
        // the request's source field.
        if (voiceIds != null) {
            LogUtils.error("dev ITPodcastVoiceCardsScene voiceIds %s", voiceIds);
        }
    }

    @Override
    public int getSceneType() {
        //请求参数
        PodcastVoiceCardsRequest request = (PodcastVoiceCardsRequest) reqResp.buildRequest();
        // The field names differ from the request's names: type goes to offset, count to limit,
        // refresh to needRefresh, tagList to tags, tagName to keyword, startTime to seed, voiceIds
        // to source, lastTime to cursor and pageSize to count. Keep this mapping when adding a
        // parameter.
        request.offset = type;
        request.limit = count;
        request.needRefresh = refresh;
        request.tags = tagList;
        request.keyword = tagName;
        request.seed = startTime;
        request.source = voiceIds;
        request.cursor = lastTime;
        request.count = pageSize;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Only errType 0 or 4 with a non-null reqResp leads to parsing. Any other result skips
        // storage but still reaches the end callback.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            PodcastVoiceCardsResponseParser parser = (PodcastVoiceCardsResponseParser) reqResp.getResponse();
            LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards responsePodcastVoiceCards = parser.response;
            // A reply with no rcode is ignored in the same way as one with a nonzero rcode.
            if (null != responsePodcastVoiceCards && responsePodcastVoiceCards.hasRcode()) {
                switch (responsePodcastVoiceCards.getRcode()) {
                case 0:
                    //保存节目数据进数据库中
                    RecommendVoiceCardStorage storage = RecommendVoiceCardStorage.getInstance();
                    LogUtils.debug("voice main tag current time 1 = " + System.currentTimeMillis());
                    // The card-info cache is cleared before the save. The count passed to
                    // saveRecommendCards is the limit that was requested, not the number of cards
                    // returned.
                    CardInfoCache.getInstance().clear();
                    storage.saveRecommendCards(responsePodcastVoiceCards.getVoiceCardsList(), count);
                    LogUtils.debug("voice main tag current time 2 = " + System.currentTimeMillis());
                    if (responsePodcastVoiceCards.hasHeader()) {
                        // When the reply has no header, page JSON storage is not called at all.
                        PageJsonStorage.savePageJsonByContent(responsePodcastVoiceCards.getHeader());
                    }
                    break;
                default:
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, PodcastVoiceCardsScene.this);
    }
}
