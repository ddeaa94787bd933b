/*
 * Fetches recommended user cards and stores them. getSceneType fills a
 * RecommendPlaylistCardAltRequest with card type, id, keyword and tags from the fields. On errType
 * 0 or 4 with a zero return code, onResponse saves each user card through RecommendUserCardDao. It
 * then saves a scene entry of user ids and the data version time through
 * RecommendUserCardSceneDao, all in one database transaction. The end callback runs after that,
 * whatever the outcome.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendUserCardSceneDao;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestRecommendUserCardScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.RecommendPlaylistCardAltRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.RecommendUserCardResponseParser;

import java.util.List;

public class RecommendUserCardScene extends NetScene implements ResponseHandle {
    /**
     * Dispatched directly, without setReqResp. getCmdId reads the operation code from this object.
     */
    public RequestRecommendUserCardScene request = new RequestRecommendUserCardScene();
    public int type;
    /**
     * Sent as the request's playlistId. tag is sent as keyword and tagList as tags.
     */
    public long time;
    public String tag;
    public List<String> tagList;

    public RecommendUserCardScene(int type, long time, String tag, List<String> tagList) {
        this.type = type;
        this.time = time;
        this.tag = tag;
        this.tagList = tagList;
    }

    @Override
    public int getSceneType() {
        // The cast has to match what this request object builds, or a ClassCastException is thrown
        // before dispatch.
        RecommendPlaylistCardAltRequest req = (RecommendPlaylistCardAltRequest) request.buildRequest();
        req.cardType = type;
        req.playlistId = time;
        req.keyword = tag;
        req.tags = tagList;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Results other than errType 0 or 4, or a null reqResp, skip storage but still reach the
        // end callback.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            RecommendUserCardResponseParser parser = (RecommendUserCardResponseParser) reqResp.getResponse();
            LZPodcastBusinessPtlbuf.ResponseRecommendUserCard resp = parser.recommendUserCard;
            // Only a present rcode equal to zero saves anything.
            if (resp != null && resp.hasRcode()) {
                switch (resp.getRcode()) {
                case 0:
                    RecommendUserCardDao storage = RecommendUserCardDao.getInstance();
                    RecommendUserCardSceneDao sceneStorage = RecommendUserCardSceneDao.getInstance();
                    // The same ticket goes to both calls in finally, so the transaction is closed
                    // even if saving a card throws. The exception is only logged.
                    int ticket = DatabaseManager.getInstance().beginTransaction();
                    try {
                        RecommendUserCardSceneDao.SceneCards sceneData = new RecommendUserCardSceneDao.SceneCards();
                        // Every card is saved, but only cards that have a user id add that id to
                        // sceneData.playlistCards.
                        for (LZModelsPtlbuf.recommendUserCard card : resp.getUserCardsList()) {
                            storage.saveProto(card);
                            if (card.hasUserId()) {
                                sceneData.playlistCards.add(Long.valueOf(card.getUserId()));
                            }
                        }
                        // With no version time in the reply, the scene entry keeps its default
                        // dataVersionTime.
                        if (resp.hasDataVersionTime()) {
                            sceneData.dataVersionTime = resp.getDataVersionTime();
                        }
                        // Written after all cards, inside the same transaction, so the entry lists
                        // only ids of cards saved above.
                        sceneStorage.saveCards(sceneData);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    } finally {
                        DatabaseManager.getInstance().setTransactionSuccessful(ticket);
                        DatabaseManager.getInstance().endTransaction(ticket);
                    }
                    break;
                default:
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, RecommendUserCardScene.this);
    }
}
