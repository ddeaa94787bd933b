/*
 * Asks the server for an upload slot for a recorded voice-test file and, once a slot is granted,
 * queues the file for upload. The constructor reads the file size once and sends it as testValue.
 * On a transport success with rcode 0, onResponse keeps the returned voiceId. If upload info came
 * back, it builds and stores an ActivityVoiceUpload record, puts it at the front of the upload
 * queue and reports the apply event. A transport failure reports the event with no upload
 * attached.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.scene.VoiceTestUploadScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.VoiceTestUploadRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.VoiceTestUploadResponse;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.io.File;

public class UploadVoiceTestScene extends NetScene<LZActiveBusinessPtlbuf.ResponseUploadVoiceTest>
        implements ResponseHandle {

    private int duration;

    private File file;
    private int fileSize;
    private ActivityVoiceUpload voiceUpload;
    private long voiceId;

    public UploadVoiceTestScene(String filePath, int duration) {
        super();
        this.file = new File(filePath);
        this.duration = duration;
        // The size is read once, here, and reused when dispatching. java.io.File.length returns 0
        // for a missing file. The int cast wraps for files larger than Integer.MAX_VALUE bytes.
        this.fileSize = (int) file.length();
        reqResp = new VoiceTestUploadScene();
    }

    @Override
    public int getSceneType() {
        VoiceTestUploadRequest request = (VoiceTestUploadRequest) reqResp.buildRequest();
        // The request's testValue carries the byte size measured in the constructor.
        request.testValue = fileSize;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
        // errType 0 alone is not enough: the body must also have an rcode that is present and
        // equal to 0.
        if (errType == 0 && null != itReqResp) {
            LZActiveBusinessPtlbuf.ResponseUploadVoiceTest response = ((VoiceTestUploadResponse) itReqResp.getResponse()).response;
            if (null != response && response.hasRcode() && response.getRcode() == 0) {
                if (response.hasVoiceId()) {
                    // If the body has no voiceId, the field keeps its previous value, which starts
                    // at 0.
                    voiceId = response.getVoiceId();
                }
                if (response.hasVideoUploadInfo()) {
                    // The activity type passed here is always 1.
                    voiceUpload = createActivityVoiceUpload(response.getVideoUploadInfo(), 1, file, duration);
                    UploadManager2.getInstance().addUploadFirst(voiceUpload, true);
                    UploadEventReporter.getInstance().reportUploadApply("ITRequestUploadVoiceTestScene", voiceUpload, errType, errCode, errMsg);
                }
            }
        }else {
            // This branch runs only for a nonzero errType or a null itReqResp. A transport success
            // whose rcode is nonzero or missing reaches neither report call.
            UploadEventReporter.getInstance().reportUploadApply("ITRequestUploadVoiceTestScene", null, errType, errCode, errMsg);
        }

    }

    /**
     * Fills an upload record from the local file's metadata and the server's upload wrap, then
     * inserts the record into storage before returning it. jockey is set only for a logged-in
     * session, so otherwise it keeps its default.
     */
    private ActivityVoiceUpload createActivityVoiceUpload(LZModelsPtlbuf.uploadWrap uploadWrap, int activityType, File file, int duration) {
        LogUtils.debug("createActivityVoiceUpload path=%s,duration=%s", file.getAbsolutePath(), duration);
        ActivityVoiceUpload activityVoiceUpload = new ActivityVoiceUpload();
        SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (helper.isLoggedIn()) {
            activityVoiceUpload.jockey = helper.getUid();
        }
        activityVoiceUpload.duration = duration;
        activityVoiceUpload.activityType = activityType;
        // lastModified is in milliseconds and is divided down to whole seconds, so 5,500 ms
        // becomes 5.
        activityVoiceUpload.createTime = (int) (file.lastModified() / 1000);
        activityVoiceUpload.size = (int) file.length();
        // 7天后超时
        activityVoiceUpload.timeout = System.currentTimeMillis() + 604800000L;
        activityVoiceUpload.uploadPath = file.getAbsolutePath();
        activityVoiceUpload.uploadId = uploadWrap.getId();
        activityVoiceUpload.type = uploadWrap.getType();
        // The record is persisted before it is returned, so the queued upload already has a stored
        // row.
        AppDbManager.getInstance().getDatabase().getSearchStorage().insert(activityVoiceUpload);
        return activityVoiceUpload;
    }
}
