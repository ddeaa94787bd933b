/*
 * Requests voices similar to a given one and, on a result code of 0, writes the returned users,
 * the voices and the ordered similar list into local storage in one database transaction. The
 * constructor attaches a RequestSimilarVoicesScene. getSceneType fills that object's request with
 * userId and tag and dispatches it with this object as the handler. onResponse later reads the
 * parsed reply back from the same reqResp. Any prompt the server sends is toasted whatever the
 * result code, and endCallback is told the outcome once the reply has been handled.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SimilarVoicesRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestSimilarVoicesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.SimilarityVoiceDao;

import java.util.LinkedList;
import java.util.List;

public class SimilarVoicesScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseSimilarVoices>
        implements ResponseHandle {
    private long userId;
    /**
     * Sent as the request keyword; the one-argument constructor leaves it at this default.
     */
    private String tag = "";

    public SimilarVoicesScene(long userId) {
        this.userId = userId;
        setReqResp(new RequestSimilarVoicesScene());
    }

    public SimilarVoicesScene(long userId, String Tag) {
        this.userId = userId;
        this.tag = Tag;
        setReqResp(new RequestSimilarVoicesScene());
    }

    @Override
    public int getSceneType() {
        // The value held in userId goes into the request's voiceId field and is also the key under
        // which onResponse caches the result list; the int returned is whatever dispatch returns.
        SimilarVoicesRequest requestSimilarVoices = (SimilarVoicesRequest) reqResp.buildRequest();
        requestSimilarVoices.voiceId = userId;
        requestSimilarVoices.keyword = tag;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp scene) {
        // Only errType 0 or 4 with a non-null packet leads to parsing; any other case skips
        // storage but still reaches endCallback below.
        if ((errType == 0 || errType == 4) && scene != null) {
            com.dorvinia.lizhifm.voicebusiness.voice.models.network.SimilarVoicesScene requestScene =
                    (com.dorvinia.lizhifm.voicebusiness.voice.models.network.SimilarVoicesScene) reqResp.buildResponse();
            LZPodcastBusinessPtlbuf.ResponseSimilarVoices responseSimilarVoices = requestScene.response;
            if (responseSimilarVoices != null) {
                if (responseSimilarVoices.hasPrompt()) {
                    ToastUtils.showLongToast(AppContext.getContext(), responseSimilarVoices.getPrompt().getMsg());
                }
                if (responseSimilarVoices.getRcode() == 0) {
                    // Users, voices and the cached list are written inside one transaction so that
                    // they are committed together.
                    int transactionId = DatabaseManager.getInstance().beginTransaction();
                    UserPlusStorage userPlusStorage = UserPlusStorage.getInstance();
                    VoiceDao voiceDao = VoiceDao.getInstance();
                    SimilarityVoiceDao similarDao = SimilarityVoiceDao.getInstance();
                    // Collects the voices in the order the reply lists them, so the cached list
                    // keeps the server's ordering.
                    List<LZModelsPtlbuf.voice> similarVoices = new LinkedList<>();
                    for (LZModelsPtlbuf.userVoice userVoice : responseSimilarVoices.getVoicesList()) {
                        userPlusStorage.saveProto(userVoice.getUser());
                        voiceDao.addVoice(new Voice(userVoice.getVoice()));
                        similarVoices.add(userVoice.getVoice());
                    }

                    //缓存本次相似节目列表
                    similarDao.saveVoices(userId, similarVoices, responseSimilarVoices.getReportDatasList());

                    DatabaseManager.getInstance().setTransactionSuccessful(transactionId);
                    DatabaseManager.getInstance().endTransaction(transactionId);
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }
}
