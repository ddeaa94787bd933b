/*
 * Sends the recently updated jockey list request and handles the reply in two steps: any server
 * prompt is shown as a long toast, and when the reply code is 0 each returned voice and user is
 * written to local storage. The constructor registers the scene that builds the outgoing request
 * and holds the parsed response. getSceneType fills that request and dispatches it with this
 * object as the response handler. onResponse then reads the scene's response, and every reply,
 * whether it succeeded or failed, ends with the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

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
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.RecentUpdateJockeyListRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.RecentUpdateJockeyListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestRecentUpdateJockeyListScene;

public class RecentUpdateJockeyRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList>  implements ResponseHandle {

    /**
     * Both values are copied into the scene's request only when getSceneType runs, so they take
     * effect at dispatch time, not at construction.
     */
    private String source;
    private int requestType;
    public RecentUpdateJockeyRequest(int requestType, String source) {
        this.requestType = requestType;
        this.source = source;
        // getSceneType, getCmdId and onResponse all go through reqResp, so the scene is registered
        // here before any of them can be called.
        setReqResp(new RequestRecentUpdateJockeyListScene());
    }

    @Override
    public int getSceneType() {
        // The cast requires this scene to build a RecentUpdateJockeyListRequest; pairing it with a
        // different scene would throw ClassCastException here.
        RecentUpdateJockeyListRequest request = (RecentUpdateJockeyListRequest) reqResp.buildRequest();
        request.cursor = source;
        request.count = requestType;
        // dispatch receives this object as the ResponseHandle, which is how onResponse gets called
        // for the reply.
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // Only a success pair of errType and errCode leads to parsing; any failure skips straight
        // to the end callback.
        if (NetResultUtil.isSuccessCode(errType,errCode)) {
            // The cast depends on the scene's response type, and a null response skips the prompt
            // and the storage step.
            RecentUpdateJockeyListScene recentUpdateJockeyListScene = (RecentUpdateJockeyListScene) reqResp.buildResponse();
            final LZPodcastBusinessPtlbuf.ResponseRecentUpdateJockeyList response = recentUpdateJockeyListScene.response;
            if (response != null) {
                // The prompt is checked before and apart from rcode, so a message can appear even
                // when rcode is not 0.
                if (response.hasPrompt()) {
                    // The toast is posted to the main executor because Android UI work such as
                    // toasts belongs on the main thread. response is final so the runnable can
                    // capture it.
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                        }
                    });
                }
                if (response.hasRcode()) {
                    // Only rcode 0 stores data; any other code, or a reply without an rcode,
                    // leaves local storage unchanged.
                    switch (response.getRcode()) {
                        case 0:
                            // Store the returned voices and users in the local database
                            RxDB.fetchTask(new RxDB.RxDataTask() {
                                @Override
                                public Object loadData() {
                                    return saveJockeyUpdates();
                                }

                                // The method always returns true, and that value is what loadData
                                // hands back to RxDB.
                                public Boolean saveJockeyUpdates() {
                                    // An empty jockey list stores nothing and still returns true.
                                    if (response.getJockeyListCount() > 0) {
                                        for (LZModelsPtlbuf.jockeyUpdateInfo jockeyUpdateInfo : response.getJockeyListList()) {
                                            // Entries without a userVoice are skipped. The voice
                                            // and the user are saved independently, so an entry
                                            // carrying only a user still gets its user saved.
                                            if (jockeyUpdateInfo.hasUserVoice()) {
                                                if (jockeyUpdateInfo.getUserVoice().hasVoice()) {
                                                    VoiceDao.getInstance().addVoice(new Voice(jockeyUpdateInfo.getUserVoice().getVoice()));
                                                }
                                                if (jockeyUpdateInfo.getUserVoice().hasUser()) {
                                                    UserPlusStorage.getInstance().saveProto(jockeyUpdateInfo.getUserVoice().getUser());
                                                }
                                            }
                                        }
                                    }

                                    return true;
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // This runs on every path, including failed codes and nonzero rcodes. It does not use the
        // storage task's result.
        endCallback.end(errType, errCode, msg, this);
    }
}
