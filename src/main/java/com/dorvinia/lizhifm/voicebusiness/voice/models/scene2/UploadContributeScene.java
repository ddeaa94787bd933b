/*
 * Submits a voice upload as a contribution and, once the server accepts it, writes the returned
 * id, timeout, type and upload credentials onto the VoiceUpload. The upload then goes down one of
 * two follow-up paths. getSceneType fills the request and dispatches it, and onResponse handles
 * errType 0 or 4 with a non-null resp. On rcode 0 the stored upload record is removed; type 1 is
 * then finished through VoiceUploadHelper, and other types update the matching HumanVoiceUpload
 * and are queued with UploadManager2. A non-zero rcode shows the server prompt or a fallback
 * toast, and transport failures are sent to SceneResultNotifier with a null upload.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.events.SceneResultNotifier;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceUploadHelper;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestContributeScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ContributeRequest;

public class UploadContributeScene extends NetScene implements ResponseHandle {

    public RequestContributeScene request = new RequestContributeScene();
    /**
     * onResponse changes this object in place and then passes the same reference to
     * SceneResultNotifier and UploadManager2.
     */
    public VoiceUpload upload;
    public int uploadType;
    public boolean finish;

    public UploadContributeScene(BaseUpload baseUpload, int uploadType, boolean isForce) {
        // The cast requires the BaseUpload passed in to be a VoiceUpload; any other type throws
        // ClassCastException here.
        this.upload = (VoiceUpload) baseUpload;
        this.uploadType = uploadType;
        this.finish = isForce;
        LogUtils.debug("uploadType=%s,finish=%s,voiceUpload=%s", uploadType, isForce, upload);
    }

    @Override
    public int getSceneType() {
        ContributeRequest requestContribute = (ContributeRequest) request.buildRequest();
        requestContribute.upload = upload;
        // uploadType is sent as retryCount, and finish is sent as isForce.
        requestContribute.retryCount = uploadType;
        requestContribute.isForce = finish;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.error("ITRequestUploadContributeScene onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s", type, errType, errCode, errMsg);
        // errType 4 is accepted along with 0. Any other errType, or a null resp, goes to the else
        // branch below.
        if ((errType == 0 || errType == 4) && resp != null) {
            LZRadioOptionsPtlbuf.ResponseContribute responseContribute = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.ContributeScene) resp.getResponse()).pbResponse;
            if (responseContribute != null && responseContribute.hasRcode()) {
                switch (responseContribute.getRcode()) {
                    case 0:
                        // An id of 0 keeps the uploadId already on the upload, so a reply without
                        // a new id does not erase it.
                        if (responseContribute.getId() != 0) {
                            upload.uploadId = responseContribute.getId();
                        }
                        // The server timeout is multiplied by 1000 and added to the current epoch
                        // milliseconds, giving an absolute deadline. For example, a timeout of 300
                        // received at time T gives T + 300000.
                        upload.timeout = System.currentTimeMillis()
                                + responseContribute.getTimeout() * 1000;
                        upload.type = responseContribute.getType();
                        // Listeners notified here already see the new uploadId, timeout and type.
                        // key, token and platform are filled in only by the applyUploadInfo call
                        // that follows.
                        SceneResultNotifier.getInstance().notifyResult("ITRequestUploadContributeScene", upload, errType, errCode, errMsg);
                        applyUploadInfo(responseContribute);
                        // The stored upload record is removed on every rcode-0 reply, before
                        // either follow-up path runs.
                        VoiceUploadStorage.getInstance().removeUploadRecord(upload);
                        // Type 1 is finished directly, with false as the last argument. All other
                        // types are queued with UploadManager2 below.
                        if (responseContribute.getType() == 1) {
                            VoiceUploadHelper.handleContributeSuccess(upload.localId,
                                    upload.uploadId, upload.radioId, false);
                        } else {
                            HumanVoiceUpload humanVoiceUpload = HumanVoiceUploadStorage
                                    .getInstance().getUploadByLocalId(upload.localId);
                            // A human voice record is updated only if one exists with a non-blank
                            // uploadPath. It receives the server id, the logged-in user's uid when
                            // someone is logged in, and isCopy set to true.
                            if (humanVoiceUpload != null
                                    && !StringUtils2.isBlankOrNull(humanVoiceUpload.uploadPath)) {
                                humanVoiceUpload.voiceId = upload.uploadId;
                                SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
                                if (sessionHelper.isLoggedIn()) {
                                    humanVoiceUpload.jockey = sessionHelper.getUid();
                                }
                                humanVoiceUpload.isCopy = true;
                                HumanVoiceUploadStorage.getInstance()
                                        .updateUpload(humanVoiceUpload);
                            }

                            // The upload is added and the manager's list reloaded even when no
                            // matching human voice record was found.
                            UploadManager2.getInstance().addUpload(upload, true, true);
                            UploadManager2.getInstance().reloadUploads();
                        }
                        // On success, the server's prompt is shown if the reply includes one.
                        if (responseContribute.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(
                                    responseContribute.getPrompt());
                        }
                        break;
                    default:
                        // On failure, the server prompt is shown when the reply has one; otherwise
                        // a generic failure toast is shown.
                        if (responseContribute.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(
                                    responseContribute.getPrompt());
                        } else {
                            // The toast is posted to the main-thread handler, so it is shown from
                            // that thread whichever thread delivers the response.
                            ThreadUtils.MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShortToast(AppContext.getContext(),
                                            AppResources.getString(R.string.contribute_failed_hint, new Object[0]));
                                }
                            });
                        }
                        break;
                }
            }
        } else {
            // Transport failures notify listeners with a null upload. A reply that has no rcode,
            // or a non-zero one, sends no notification at all.
            SceneResultNotifier.getInstance().notifyResult("ITRequestUploadContributeScene", null, errType, errCode, errMsg);
        }
        // This is reached on every path, after the notifications and storage updates above.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * Copies key, token and platform from the reply's third-party wrap onto upload. Nothing
     * changes if the reply, the upload, the upload info or the third wrap is missing, so earlier
     * values stay in place.
     */
    private void applyUploadInfo(LZRadioOptionsPtlbuf.ResponseContribute perform) {
        if (perform != null && upload != null && perform.hasUploadInfo()) {
            LZModelsPtlbuf.uploadWrap uploadWrap = perform.getUploadInfo();
            if (uploadWrap != null && uploadWrap.hasThirdWrap()) {
                LZModelsPtlbuf.thirdUploadWrap thirdWrap = uploadWrap.getThirdWrap();
                upload.key = thirdWrap.getKey();
                upload.token = thirdWrap.getToken();
                upload.platform = thirdWrap.getPlatform();
            }
        }
    }

}
