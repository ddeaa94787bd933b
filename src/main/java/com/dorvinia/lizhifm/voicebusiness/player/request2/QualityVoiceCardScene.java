/*
 * Fetches quality voice cards and caches them. getSceneType sets card type, id, keyword and tags
 * on the request built by the scene's own request object. On errType 0 or 4 with a zero return
 * code, onResponse saves each card, then a scene record of card voice ids and the data version
 * time, all in one database transaction. The end callback always comes last. This scene does not
 * call setReqResp; it dispatches its public request field directly, and getCmdId reads the
 * operation code from that same object.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PodcastVoiceCardCache;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.QualityVoiceCardSceneCache;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestQualityVoiceCardScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.QualityVoiceCardRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.QualityVoiceCardResponseParser;

import java.util.List;

public class QualityVoiceCardScene extends NetScene implements ResponseHandle {
    /**
     * Created along with the scene and used for both dispatch and getCmdId. Each getSceneType call
     * fills the built request from the current field values.
     */
    public RequestQualityVoiceCardScene request = new RequestQualityVoiceCardScene();
    public int type;
    /**
     * Sent as the request's voiceId. tag is sent as keyword and tagList as tags.
     */
    public long time;
    public String tag;
    public List<String> tagList;

    public QualityVoiceCardScene(int type, long time, String tag, List<String> tagList) {
        this.type = type;
        this.time = time;
        this.tag = tag;
        this.tagList = tagList;
    }

    @Override
    public int getSceneType() {
        QualityVoiceCardRequest req = (QualityVoiceCardRequest) request.buildRequest();
        req.cardType = type;
        req.voiceId = time;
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
        if ((errType == 0 || errType == 4) && reqResp != null) {
            // The parser is cast to the type this request's response handling must return. A
            // mismatch would throw before anything is stored.
            QualityVoiceCardResponseParser parser = (QualityVoiceCardResponseParser) reqResp.getResponse();
            LZPodcastBusinessPtlbuf.ResponseQualityVoiceCard resp = parser.qualityVoiceCard;
            if (resp != null && resp.hasRcode()) {
                // A missing rcode, or any rcode other than zero, leaves the cached cards
                // untouched.
                switch (resp.getRcode()) {
                case 0:
                    PodcastVoiceCardCache cardStorage = PodcastVoiceCardCache.getInstance();
                    QualityVoiceCardSceneCache storage = QualityVoiceCardSceneCache.getInstance();
                    // The ticket identifies this transaction and must be passed to both calls in
                    // finally. Those calls run even when a save throws, and in that case the
                    // exception is only logged.
                    int ticket = DatabaseManager.getInstance().beginTransaction();
                    try {
                        QualityVoiceCardSceneCache.QualityVoiceCardSceneData sceneData = new QualityVoiceCardSceneCache.QualityVoiceCardSceneData();
                        // Every card is saved, but only cards that have a voice id are added to
                        // the scene data. For example, three cards where the second has no id give
                        // a scene holding the ids of the first and third.
                        for (LZModelsPtlbuf.podcastVoiceCard voiceCard : resp.getVoiceCardsList()) {
                            cardStorage.saveFromProto(voiceCard);
                            if (voiceCard.hasVoiceId()) {
                                sceneData.voiceIds.add(Long.valueOf(voiceCard.getVoiceId()));
                            }
                        }
                        // If the reply has no version time, sceneData keeps the value its
                        // constructor set.
                        if (resp.hasDataVersionTime()) {
                            sceneData.dataVersionTime = resp.getDataVersionTime();
                        }
                        // Saved once, after the loop and inside the same transaction, so the scene
                        // lists only the ids gathered above. A reply with no cards still saves a
                        // scene with no ids.
                        storage.saveScene(sceneData);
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
        endCallback.end(errType, errCode, errMsg, QualityVoiceCardScene.this);
    }
}
