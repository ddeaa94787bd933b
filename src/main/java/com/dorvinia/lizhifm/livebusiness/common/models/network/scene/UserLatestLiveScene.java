/*
 * Fetches the latest live of one user and stores it locally. The constructors chain down to the
 * three-argument one, which drops the stored performance id when a live for this user is already
 * cached. getSceneType sends the user id, sends the performance id as extra and sends source as
 * limit. onResponse shows any prompt. On rcode 0 it writes the new performance id and the user's
 * live inside one database transaction, and endCallback runs afterwards on every path.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.common.base.models.storage.PerformanceStorage;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.UserLatestLiveProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.UserLatestLiveRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

/**
 * 根据用户id拉取用户直播信息
 *
 */

public class UserLatestLiveScene extends NetScene implements ResponseHandle {
    /**
     * This is sent as extra. It becomes null when the cache already holds a live id above 0 for
     * the user.
     */
    public String performanceId;
    public UserLatestLiveProtocol model;
    public long userId;
    public int  source;

    public UserLatestLiveScene(long userId) {
        // Reads the performance id stored for this user under key 4613L. The constructor and
        // onResponse write under the same key.
        this(userId, PerformanceStorage.getInstance().getPerformanceId(userId, 4613L));
    }

    public UserLatestLiveScene(long userId, String performanceId) {
        // source defaults to 0.
        this(userId, performanceId, 0);
    }

    public UserLatestLiveScene(long userId, String performanceId, int source) {
        this.model = new UserLatestLiveProtocol();
        this.userId = userId;
        this.performanceId = performanceId;
        this.source = source;

        // a cached live for this user invalidates the stored performance id
        if (LiveCache.getInstance().getUserLiveId(userId) > 0) {
            // The stored entry is cleared under the same key as well as the field, so the request
            // carries no performance id.
            PerformanceStorage.getInstance().savePerformance(userId, 4613L, null, 0, 0);
            this.performanceId = null;
        }
    }

    @Override
    public int getSceneType() {
        UserLatestLiveRequest request = (UserLatestLiveRequest) model.buildRequest();
        request.userId = userId;
        request.extra = this.performanceId;
        // source is sent as limit.
        request.limit = this.source;
        return dispatch(model, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg,
            ITReqResp reqResp) {
        // Both errType 0 and 4 are accepted. The reply is read from model, not from reqResp, so
        // both the response data and its inner response must be non-null.
        if ((errType == 0 || errType == 4)
                && model.getResponseData() != null && model.getResponseData().response != null) {
            LZLiveBusinessPtlbuf.ResponseUserLatestLive rusl = model.getResponseData().response;

            // The prompt is shown whatever the rcode is, before the switch runs.
            if (rusl.hasPrompt()) {

                PromptUtil.getInstance().showPrompt(rusl.getPrompt());
            }

            switch (rusl.getRcode()) {
                case 0:
                    // The storage writes below share this one ticket, which
                    // setTransactionSuccessful marks as good and endTransaction then closes.
                    int ticket = DatabaseManager.getInstance().beginTransaction();

                    if (rusl.hasPerformanceId()) {
                        String performanceId = rusl.getPerformanceId();
                        // The stored id is replaced only when the reply carries one; otherwise the
                        // earlier value stays.
                        PerformanceStorage.getInstance().savePerformance(userId, 4613L, performanceId, 0, 0);
                    }

                    // The old link between the user and a live is cleared before anything is
                    // saved, so a reply with no live leaves no link for this user.
                    LiveCache.getInstance().clearUserLive(userId);

                    if (rusl.hasLive()) {
                        LiveCache.getInstance().save(rusl.getLive());
                        // The live is cached even without an id, but the user link is saved only
                        // when the live has one.
                        if (rusl.getLive() != null && rusl.getLive().hasId()) {
                            LiveCache.getInstance().saveUserLive(userId, rusl.getLive());
                        }
                    }

                    DatabaseManager.getInstance().setTransactionSuccessful(ticket);
                    DatabaseManager.getInstance().endTransaction(ticket);
                    break;
                // A non-zero rcode writes nothing to storage.
                default:
                    break;
            }
        }
        endCallback.end(errType, errCode, errMsg, UserLatestLiveScene.this);
    }

    @Override
    public int getCmdId() {
        return model.getOP();
    }

    public LZLiveBusinessPtlbuf.ResponseUserLatestLive getLatestLive() {
        // Returns null when the protocol has no response data. Otherwise it returns the body's
        // response, which may itself be null.
        com.dorvinia.lizhifm.livebusiness.common.models.network.responses.UserLatestLiveScene body =  model.getResponseData();
        return body!=null?body.response:null;
    }
}
