/*
 * Fetches recommended playlist cards and stores them. The constructor keeps card type, an id, a
 * keyword and tags, and getSceneType copies them onto the request built by the scene's own request
 * object. When errType is 0 or 4 and the return code is zero, onResponse saves each playlist card
 * and then a scene record of their ids and the data version time, in one database transaction. It
 * then always calls the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistCardStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendPlaylistCardSceneCache;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestRecommendPlaylistCardScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.RecommendPlaylistCardRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.RecommendPlaylistCardResponseParser;

import java.util.List;

/**
 * 推荐精选单卡片的Scene
 */
public class RecommendPlaylistCardScene extends NetScene implements ResponseHandle {
    /**
     * Dispatched directly, without setReqResp. getCmdId takes its operation code from this same
     * object.
     */
    public RequestRecommendPlaylistCardScene request = new RequestRecommendPlaylistCardScene();
    public int type;
    /**
     * Sent as the request's playlistId. name is sent as keyword and tagList as tags.
     */
    public long time;
    public String name;
    public List<String> tagList;

    public RecommendPlaylistCardScene(int type, long time, String name, List<String> tagList) {
        this.type = type;
        this.time = time;
        this.name = name;
        this.tagList = tagList;
    }

    @Override
    public int getSceneType() {
        RecommendPlaylistCardRequest req = (RecommendPlaylistCardRequest) request.buildRequest();
        req.cardType = type;
        req.playlistId = time;
        req.keyword = name;
        req.tags = tagList;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Other errType values, or a null reqResp, skip storage but still end the scene below.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            RecommendPlaylistCardResponseParser parser = (RecommendPlaylistCardResponseParser) reqResp.getResponse();
            LZPodcastBusinessPtlbuf.ResponseRecommendPlaylistCard resp = parser.recommendPlaylistCard;
            // A missing rcode, or any rcode other than zero, leaves the stored playlist cards
            // unchanged.
            if (resp != null && resp.hasRcode()) {
                switch (resp.getRcode()) {
                case 0:
                    PlaylistCardStorage storage = PlaylistCardStorage.getInstance();
                    RecommendPlaylistCardSceneCache sceneStorage = RecommendPlaylistCardSceneCache.getInstance();
                    // Begin and end use the same ticket. The finally block closes the transaction
                    // even when a save throws, and the exception is only logged.
                    int ticket = DatabaseManager.getInstance().beginTransaction();
                    try {
                        RecommendPlaylistCardSceneCache.RecommendPlaylistCardSceneData sceneData = new RecommendPlaylistCardSceneCache.RecommendPlaylistCardSceneData();
                        // Each card is stored, but its playlist id goes into sceneData.voiceIds
                        // only when the card has one. For example, a reply whose second of three
                        // cards has no id gives a scene with two ids.
                        for (LZModelsPtlbuf.playlistCard card : resp.getPlaylistCardsList()) {
                            storage.savePlaylistCardProto(card);
                            if (card.hasPlaylistId()) {
                                sceneData.voiceIds.add(Long.valueOf(card.getPlaylistId()));
                            }
                        }
                        // If the reply has no version time, dataVersionTime keeps the default set
                        // by the scene data's constructor.
                        if (resp.hasDataVersionTime()) {
                            sceneData.dataVersionTime = resp.getDataVersionTime();
                        }
                        // Saved once, after all cards are stored in the same transaction, so the
                        // scene record matches the ids collected above.
                        sceneStorage.saveScene(sceneData);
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
        endCallback.end(errType, errCode, errMsg, RecommendPlaylistCardScene.this);
    }
}
