/*
 * Applies to the server to publish or upload a recorded program and acts on the reply. The
 * constructor keeps the local upload record and builds its cover-image request once; getSceneType
 * sends both with the upload type and enabled flag. With uploadType 1, an accepted reply finishes
 * a direct publish: an optional link card to the contribution's jockey, the cover upload, removal
 * of the local record and notifications. Other upload types store the server id, timeout and
 * third-party credentials on the record, then either finish at once or pass the record to the
 * upload manager.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.utils.PhotoUploadUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.packets.UploadProgramRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadProgramResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes2.UploadProgramReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class UploadProgramScene extends NetScene
        implements ResponseHandle {

    public VoiceUpload voiceUpload;
    /**
     * Built once from the upload's image media. The same object is passed to
     * PhotoUploadUtils.startUpload when the server returns image upload info.
     */
    private LZModelsPtlbuf.photoReqUpload imageUploadReq;
    /**
     * A value of 1 selects the direct-publish path in onResponse, and any other value selects the
     * file-upload path; it is sent as the request's index.
     */
    public int uploadType;
    public boolean enabled;
    // when set, an accepted upload is handed to the upload manager
    private boolean saveRecord = true;

    public UploadProgramScene(VoiceUpload baseUpload, int type, boolean enabled) {
        this(baseUpload,type,enabled,true);
    }

    public UploadProgramScene(VoiceUpload baseUpload, int type, boolean enabled, boolean saveRecord) {
        // With a null upload no field is set and no request/response pair is attached.
        if (baseUpload == null) {
            LogUtils.error("ITRequestUploadProgramScene baseUpload = null");
        } else {
            LogUtils.debug("ITRequestUploadProgramScene uploadId=%s", baseUpload.uploadId);
            this.voiceUpload = baseUpload;
            // The cover request is built once here. Later responses only update it through
            // PhotoUploadUtils.startUpload.
            this.imageUploadReq = PhotoUploadUtils.toPhotoReqUpload(baseUpload.imageBaseMedia);
            this.uploadType = type;
            this.enabled=enabled;
            this.saveRecord = saveRecord;
            setReqResp(new UploadProgramReqResp());
        }
    }

    @Override
    public int getSceneType() {
        UploadProgramRequest req = (UploadProgramRequest) reqResp.buildRequest();
        req.upload = this.voiceUpload;
        req.cover = imageUploadReq;
        req.index = uploadType;
        req.enabled=enabled;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        LogUtils.error("ITRequestUploadProgramScene onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s，uploadType=%s"
                , type, errType, errCode, errMsg,uploadType);
        // A transport result other than 0 or 4, or a missing request object, is reported as a
        // failed apply with no upload attached.
        if (!((errType == 0 || errType == 4) && req != null)) {
            UploadEventReporter.getInstance().reportUploadApply("ITRequestUploadProgramScene", null, errType, errCode, errMsg);
        } else {
            LZRadioOptionsPtlbuf.ResponseUploadProgram responseProgram = ((UploadProgramResponse) req.getResponse()).response;
            if (responseProgram != null && responseProgram.hasRcode()) {
                if (uploadType == 1) {
                    if (responseProgram.getRcode() == 0) {
                        // A link card is sent only when the upload has a non-blank name, the
                        // server returned an upload id above 0, and the stored contribution has a
                        // jockey with a positive id. The card goes as a private message to that
                        // jockey.
                        if (!StringUtils2.isBlankOrNull(voiceUpload.name)
                                && responseProgram.hasUploadInfo()
                                && responseProgram.getUploadInfo().getId()>0L) {
                            LogUtils.info("bqtb  直接发布成功");
                            Contribution tempContribution = ContributionStorage.getInstance().getContribution(voiceUpload.uploadId);
                            if (tempContribution != null
                                    && tempContribution.jockey != null
                                    && tempContribution.jockey.userId>0L) {
                                IRYMessageUtilService rYMessageUtil = ServiceLocator.MessageServices.rYMessageUtil;
                                long sessionUid= SessionDbHolder.getSessionDb().getUid();
                                rYMessageUtil.sendRYLinkCardMessage(Conversation.ConversationType.PRIVATE, String.valueOf(tempContribution.jockey.userId),
                                        rYMessageUtil.getUploadContributionLinkCard(responseProgram.getUploadInfo().getId(), sessionUid, voiceUpload.name),
                                        null, null);
                            }
                        }
                        if (responseProgram.hasImageUploadInfo()){
                            PhotoUploadUtils.startUpload(imageUploadReq,responseProgram.getImageUploadInfo());
                        }
                        // The local record is deleted after the card and cover steps, which still
                        // read voiceUpload.
                        VoiceUploadStorage.getInstance().deleteByLocalId2(voiceUpload.localId);
                        NotificationCenter.getInstance().postNotification("updateNotifyState");
                        NotificationCenter.getInstance().postNotification("add_or_delete_album");
                        NotificationCenter.getInstance().postNotification("pub_program_success");
                        // The finished event (state 8) is posted 200 ms later on the main thread,
                        // after the notifications above.
                        ThreadUtils.MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload.localId, 8));
                            }
                        }, 200);

                    }
                } else {
                    switch (responseProgram.getRcode()) {
                        case 0:
                            // The server timeout is in seconds; for example, 30 gives an expiry
                            // 30,000 ms after now.
                            voiceUpload.uploadId = responseProgram.getId();
                            voiceUpload.timeout = System.currentTimeMillis() + (responseProgram.getTimeout() * 1000);
                            voiceUpload.type = responseProgram.getType();

                            // Runs before the type check, so both branches below see the
                            // third-party key, token and platform.
                            setThirdUploadInfo(responseProgram);
                            // Server type 1 needs no file transfer. The record is deleted,
                            // listeners get the finished event (state 8) and the upload is
                            // removed.
                            if (responseProgram.getType() == 1) {
                                VoiceUploadStorage.getInstance().deleteByLocalId2(voiceUpload.localId);
                                NotificationCenter.getInstance().postNotification("updateNotifyState");
                                NotificationCenter.getInstance().postNotification("add_or_delete_album");
                                EventBus.getDefault().post(new VoiceUploadEvent(voiceUpload.localId, 8));
                                voiceUpload.deleteUpload();
                            } else {
                                if(saveRecord) {
                                    LogUtils.error("ITRequestUploadProgramScene onResponse type=%s,timeout=%s,uploadId=%s"
                                            , voiceUpload.type, voiceUpload.timeout, voiceUpload.uploadId);
                                    // The record is removed from VoiceUploadStorage before it is
                                    // handed to UploadManager2, which receives it with both flags
                                    // true.
                                    VoiceUploadStorage.getInstance().removeUploadRecord(voiceUpload);
                                    HumanVoiceUpload curUpload =
                                            HumanVoiceUploadStorage.getInstance().getUploadByLocalId(voiceUpload.localId);
                                    // A matching human-voice upload with a non-blank path gets the
                                    // server voice id, plus the session uid when the user is
                                    // logged in, and is saved.
                                    if (curUpload != null && !StringUtils2.isBlankOrNull(curUpload.uploadPath)) {
                                        curUpload.voiceId = responseProgram.getId();
                                        SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
                                        if (sessionDbHelper.isLoggedIn()) {
                                            curUpload.jockey = sessionDbHelper.getUid();
                                        }
                                        HumanVoiceUploadStorage.getInstance().updateUpload(curUpload);
                                    }
                                    UploadManager2.getInstance().addUpload(voiceUpload, true, true);
                                    if (responseProgram.hasImageUploadInfo()){
                                        PhotoUploadUtils.startUpload(imageUploadReq,responseProgram.getImageUploadInfo());
                                    }
                                    UploadEventReporter.getInstance().reportUploadApply("ITRequestUploadProgramScene", voiceUpload, errType, errCode, errMsg);
                                }
                                else{
                                    // Without saveRecord only the cover image is uploaded; the
                                    // voice record is neither stored nor queued.
                                    if (responseProgram.hasImageUploadInfo()){
                                        PhotoUploadUtils.startUpload(imageUploadReq,responseProgram.getImageUploadInfo());
                                    }
                                }
                            }
                            break;
                        default:
                    }
                }
            }
        }
        // Called once for every outcome, including non-zero rcodes, which change nothing else.
        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * Copies the third-party key, token and platform onto the upload only when the reply has
     * upload info with a third wrap; otherwise the record keeps its previous values.
     */
    private void setThirdUploadInfo(LZRadioOptionsPtlbuf.ResponseUploadProgram responseProgram) {
        if (responseProgram != null && voiceUpload != null && responseProgram.hasUploadInfo()) {
            LZModelsPtlbuf.uploadWrap uploadWrap = responseProgram.getUploadInfo();
            if (uploadWrap != null && uploadWrap.hasThirdWrap()) {
                LZModelsPtlbuf.thirdUploadWrap thirdUploadWrap = uploadWrap.getThirdWrap();
                voiceUpload.key = thirdUploadWrap.getKey();
                voiceUpload.token = thirdUploadWrap.getToken();
                voiceUpload.platform = thirdUploadWrap.getPlatform();
            }
        }
    }

    @Override
    public long getTimeout() {
        // Ten times the base timeout; for example, a base of 15000 gives 150000.
        return super.getTimeout() * 10;
    }
}
