/*
 * Fetches a page of a jockey's hot voice list and caches it. The request carries the jockey id and
 * a tag as its cursor. On a success code with rcode 0, the reply's performance id is stored as
 * that jockey's next tag. The voices are then written to the voice table and to HottestVoiceCache
 * inside one database transaction run through RxDB. The no-argument constructor resumes from the
 * cached user and tag, while the two-argument one sets both explicitly. An empty tag makes the
 * returned ids replace the cached list, and a non-empty tag merges them in.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestJockeyHotVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyHotVoiceListRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.JockeyHotVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.HottestVoiceCache;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.HottestVoiceUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台主播热歌榜scene
 */
public class JockeyHotVoiceScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList> implements ResponseHandle {

    public long jockeyId;
    public String tag;

    /**
     * The user id is read first because the stored performance id is looked up per jockey.
     */
    public JockeyHotVoiceScene() {
        jockeyId = HottestVoiceUser.getUserId();
        tag = HottestVoiceCache.getPerformanceId(jockeyId);
        setReqResp(new RequestJockeyHotVoiceListScene());
    }

    public JockeyHotVoiceScene(long jockeyId, String tag) {
        this.jockeyId = jockeyId;
        this.tag = tag;
        setReqResp(new RequestJockeyHotVoiceListScene());
    }

    @Override
    public int getSceneType() {
        JockeyHotVoiceListRequest operation = (JockeyHotVoiceListRequest) reqResp.buildRequest();
        // The tag is sent as the cursor. The same tag later decides whether the saved ids replace
        // the cache or merge into it.
        operation.cursor = tag;
        operation.jockeyId = jockeyId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        if (NetResultUtil.isSuccessCode(errType, errCode)) {
            final LZPodcastBusinessPtlbuf.ResponseJockeyHotVoiceList response = ((JockeyHotVoiceListScene) reqResp.buildResponse()).response;
            if (null == response) {
                endCallback.end(errType, errCode, errMsg, this);
                return;
            }
            // A toast is queued only when the prompt exists and also carries a message.
            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
                ThreadExecutor.MAIN.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                    }
                });
            }
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        // Saving the performance id makes it the tag that the next no-argument
                        // JockeyHotVoiceScene sends for this jockey.
                        if (response.hasPerformanceId()) {
                            HottestVoiceCache.savePerformanceId(jockeyId, response.getPerformanceId());
                        }
                        // The voice rows and the cached id list are written by a task given to
                        // RxDB. loadData yields true only when the whole transaction was marked
                        // successful.
                        RxDB.fetchTask(new RxDB.RxDataTask() {
                            @Override
                            public Object loadData() {
                                return saveVoicesToDb();
                            }

                            public Boolean saveVoicesToDb() {
                                // The same ticket must go to setTransactionSuccessful and to
                                // endTransaction. endTransaction runs in finally even after an
                                // exception. A failure part-way leaves the transaction unmarked,
                                // because setTransactionSuccessful is reached only after every
                                // voice and the cache update.
                                int transactionTicket = DatabaseManager.getInstance().beginTransaction();
                                try {
                                    VoiceDao voiceDao = VoiceDao.getInstance();
                                    List<Long> voiceIds = new ArrayList<>();
                                    // Ids are collected in response order. For example, voices 11,
                                    // 12 and 13 give the list [11, 12, 13], and that list is what
                                    // the cache receives.
                                    for (LZModelsPtlbuf.voice voice : response.getVoicesList()) {
                                        voiceDao.addVoice(new Voice(voice));
                                        voiceIds.add(voice.getVoiceId());
                                    }
                                    if (StringUtils2.isEmpty(tag)) {
                                        HottestVoiceCache.saveHottestVoices(jockeyId, voiceIds);
                                    } else {
                                        HottestVoiceCache.mergeHottestVoices(jockeyId, voiceIds);
                                    }
                                    DatabaseManager.getInstance().setTransactionSuccessful(transactionTicket);
                                    return true;
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                } finally {
                                    DatabaseManager.getInstance().endTransaction(transactionTicket);
                                }
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

}
