/*
 * Sends a request that withdraws a laud from a program, a moment or a general comment, and brings
 * local state in line with the reply. The constructor used picks the target by which ids it sets.
 * getSceneType copies those ids into the request packet and dispatches it with this object as the
 * response handler. onResponse then updates the stored voice, the lauded cache and moment storage,
 * posts events, and reports through endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.holder.GatedHolder;
import com.dorvinia.lizhifm.common.base.holder.ResultHolder;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.LaudedCache;
import com.dorvinia.lizhifm.common.base.models.storage.MomentStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.packets.UnlaudPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.UnlaudScene;
import com.dorvinia.lizhifm.common.netwoker.scenes2.UnlaudReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;

public class CancelLaudRequest extends NetScene implements ResponseHandle {

    /**
     * Request/response pair: getSceneType builds the packet from it, and onResponse reads the
     * decoded reply from it.
     */
    public UnlaudReqResp scene = new UnlaudReqResp();
    public long programId = 0L;
    public long momentId = 0L;
    public long generalCommentId = 0L;

    /**
     * Comment target only. programId and momentId stay 0, so onResponse skips the program and
     * moment updates and only posts the comment result.
     */
    public CancelLaudRequest(long commentId) {
        this.generalCommentId = commentId;
    }

    /**
     * Program and moment target. generalCommentId stays 0, so no ResultHolder is posted for this
     * request.
     */
    public CancelLaudRequest(long programId, long momentId) {
        this.programId = programId;
        this.momentId = momentId;
    }

    @Override
    public int getSceneType() {
        // Zero ids are copied too; each branch in onResponse runs only when its id is greater than
        // 0.
        UnlaudPacket req = (UnlaudPacket) this.scene.buildRequest();
        req.programId = this.programId;
        req.momentId = this.momentId;
        req.generalCommentId = this.generalCommentId;
        return dispatch(scene, this);
    }


    @Override
    public int getCmdId() {
        return this.scene.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp req) {
        // Error types 0 and 4 both count as a delivered reply; any other result skips to the
        // notifications below.
        if ((errType == 0 || errType == 4) && req != null) {
            LZSocialSendMsgPtlbuf.ResponseUnlaud response = ((UnlaudScene) scene.buildResponse()).responseUnlaud;
            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                    // Rcode 0: the server confirmed the removal, so the stored voice count, the
                    // caches and comment listeners are updated.
                    case 0:
                        if (this.programId > 0) {
                            if (response.hasProgram()) {
                                VoiceDao voiceDao = VoiceDao.getInstance();
                                Voice voice = voiceDao.getVoice(programId);
                                if (voice != null && voice.exProperty != null) {
                                    // The server's count is taken rather than decrementing
                                    // locally; a voice that is not stored or has no exProperty is
                                    // left untouched.
                                    voice.exProperty.laudedCount = response.getProgram().getLaudedCount();
                                    voiceDao.addVoice(voice);
                                }
                            }
                            SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
                            LaudedCache laudedCache = LaudedCache.getInstance();
                            // Cache entries are keyed by user and program, so one is removed only
                            // when a logged-in user with a positive uid is known.
                            if (sessionDbHelper.isLoggedIn()) {
                                long currentUserId = sessionDbHelper.getUid();
                                if (currentUserId > 0) {
                                    laudedCache.removeLaude(currentUserId, programId);
                                }
                            }

                        }

                        // Only moments already present in storage are touched.
                        if (this.momentId > 0 && MomentStorage.getInstance().getLatestMoment(momentId) != null) {
                            long currentUserId = SessionDbHolder.getSessionDb().getUid();
                            MomentStorage.getInstance().removeLaudUser(momentId, currentUserId);
                        }

                        if (generalCommentId > 0) {
                            int laudCount = response.getLaudCount();
                            // ResultHolder carries the comment id, false for not lauded, and the
                            // server's laud count.
                            EventBus.getDefault().post(new ResultHolder(generalCommentId, false, laudCount));
                        }
                        break;
                    // Rcode 2 clears the same cached laud state as rcode 0, but it neither
                    // refreshes the program's laud count nor posts a comment result.
                    case 2:
                        if (this.programId > 0) {
                            SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
                            LaudedCache laudedCache = LaudedCache.getInstance();
                            if (sessionDbHelper.isLoggedIn()) {
                                long currentUserId = sessionDbHelper.getUid();
                                if (currentUserId > 0) {
                                    laudedCache.removeLaude(currentUserId, programId);
                                }
                            }
                        }

                        if (this.momentId > 0 && MomentStorage.getInstance().getLatestMoment(momentId) != null) {
                            long currentUserId = SessionDbHolder.getSessionDb().getUid();
                            MomentStorage.getInstance().removeLaudUser(momentId, currentUserId);
                        }
                        break;
                    default:
                }
            }
        }
        // Posted for every outcome, including transport failure and non-zero rcodes; for a
        // comment-only request programId is 0 here.
        NotificationCenter.getInstance().postNotification(Voice.laudNotificationKey(programId));
        EventBus.getDefault().post(new GatedHolder(this.programId, false));

        endCallback.end(errType, errCode, errMsg, this);
    }


}
