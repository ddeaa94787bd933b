/*
 * Sends a laud for a voice, a moment or a program and, on success, mirrors the result into local
 * caches and storage. The one-argument constructor sets only programId, and the two-argument one
 * sets voiceId and userId. getSceneType maps voiceId, userId and programId onto the request's
 * programId, momentId and generalCommentId. onResponse applies updates for rcode 0 or 2, then
 * posts a notification and a GatedHolder event before calling the end callback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.holder.GatedHolder;
import com.dorvinia.lizhifm.common.base.holder.ResultHolder;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.LaudedCache;
import com.dorvinia.lizhifm.common.base.models.storage.MomentStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.packets.LaudRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes2.LaudReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;

public class LaudVoiceScene extends NetScene implements ResponseHandle {

    public LaudReqResp request;

    /**
     * A field left at 0 means that target is not used; each update in onResponse runs only when
     * its id is positive.
     */
    public long voiceId = 0;

    public long userId = 0;
    
    public long programId = 0;

    /**
     * The argument is stored in programId, not voiceId, so this form drives only the program
     * branch of onResponse and is sent as generalCommentId.
     */
    public LaudVoiceScene(long voiceId) {
        this.request = new LaudReqResp();
        this.programId = voiceId;
    }

    public LaudVoiceScene(long voiceId, long userId) {
        this.request = new LaudReqResp();
        this.voiceId = voiceId;
        this.userId = userId;
    }

    @Override
    public int getSceneType() {
        LaudRequest laudRequest = (LaudRequest) request.buildRequest();
        laudRequest.programId = this.voiceId;
        laudRequest.momentId = this.userId;
        laudRequest.generalCommentId = this.programId;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // 0: no error, 4: served from cache
        if ((errType == 0 || errType == 4) && reqResp != null) {
            // The response is taken from this scene's own pair; the reqResp argument is only
            // null-checked.
            com.dorvinia.lizhifm.common.netwoker.responses.LaudScene response = (com.dorvinia.lizhifm.common.netwoker.responses.LaudScene) request.buildResponse();
            LZSocialSendMsgPtlbuf.ResponseLaud responseLaud = response.responseLaud;
            if (null != responseLaud && responseLaud.hasRcode()) {
                if (responseLaud.getRcode() == 0) {
                    // Voice path: refresh the stored lauded count from the returned program, then
                    // record the laud for the logged-in user in LaudedCache.
                    if (voiceId > 0) {
                        if (responseLaud.hasProgram()) {
                            VoiceDao voiceDao = VoiceDao.getInstance();
                            Voice voiceTemp1 = voiceDao.getVoice(voiceId);
                            // Only an already stored voice with an extended property is updated;
                            // nothing is inserted for an unknown voice.
                            if (null != voiceTemp1 && null != voiceTemp1.exProperty) {
                                voiceTemp1.exProperty.laudedCount = responseLaud.getProgram().getLaudedCount();
                                voiceDao.addVoice(voiceTemp1);
                            }
                        }

                        SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
                        LaudedCache laudedCache = LaudedCache.getInstance();
                        // If nobody is logged in, or the uid is zero or below, the cache is left
                        // unchanged.
                        if (sessionHelper.isLoggedIn()) {
                            final long userId = sessionHelper.getUid();
                            if (userId > 0) {
                                laudedCache.addLaude(userId, voiceId);
                            }
                        }
                    }
                    // Here userId is the field, since the local one above is out of scope; the
                    // session uid is added as a lauding user only if that user has a latest moment
                    // stored.
                    if (userId > 0 && MomentStorage.getInstance().getLatestMoment(userId) != null) {
                        final long userId1 = SessionDbHolder.getSessionDb().getUid();
                        MomentStorage.getInstance().addLaudUser(userId, userId1);
                    }
                    // Program path, for example programId 7 with a server laudCount of 12, posts
                    // ResultHolder(7, true, 12).
                    if (programId > 0) {
                        int laudCount = responseLaud.getLaudCount();
                        EventBus.getDefault().post(new ResultHolder(programId, true, laudCount));
                    }
                } else if (responseLaud.getRcode() == 2) {
                    // already lauded: only sync the local state
                    if (voiceId > 0) {
                        // For rcode 2 the stored lauded count is not refreshed and no ResultHolder
                        // is posted; only the cache marker and the moment laud user are synced.
                        SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
                        LaudedCache laudedCache = LaudedCache.getInstance();
                        if (sessionHelper.isLoggedIn()) {
                            final long userId = sessionHelper.getUid();
                            if (userId > 0) {
                                laudedCache.addLaude(userId, voiceId);
                            }
                        }
                    }
                    if (userId > 0 && MomentStorage.getInstance().getLatestMoment(userId) != null) {
                        final long userId1 = SessionDbHolder.getSessionDb().getUid();
                        MomentStorage.getInstance().addLaudUser(userId, userId1);
                    }
                }
            }

        }
        // Runs for every outcome, including errors and other rcodes, and is keyed by voiceId even
        // when that is 0 for program lauds.
        NotificationCenter.getInstance().postNotification(Voice.laudNotificationKey(voiceId));
        EventBus.getDefault().post(new GatedHolder(voiceId, true));
        // Listeners are told last, after all cache and storage updates.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
