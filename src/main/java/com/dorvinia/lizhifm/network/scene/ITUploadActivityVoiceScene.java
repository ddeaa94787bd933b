/*
 * Asks the server to accept an activity voice upload and, on success, queues the local file with
 * UploadManager2. create builds an ActivityVoiceUpload record from the file on disk and stores it
 * locally to get its localId. It returns a scene holding that record, or null when the file is
 * missing, the duration is not positive or building the record throws. getSceneType sends the
 * activity type, duration and size. onResponse stores the server's uploadId on the record, queues
 * it ahead of other uploads and reports the result through UploadEventReporter.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.UploadActivityVoiceRequest;
import com.dorvinia.lizhifm.network.request2.UploadActivityVoiceReqResp;
import com.dorvinia.lizhifm.network.response.UploadActivityVoiceResponse;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.io.File;

public class ITUploadActivityVoiceScene extends NetScene implements ResponseHandle {
    public UploadActivityVoiceReqResp request;
    /**
     * Set only by create; getSceneType reads it without a check, so scenes must come from create
     * rather than the public constructor.
     */
    private ActivityVoiceUpload upload;
    public ITUploadActivityVoiceScene(){
        request = new UploadActivityVoiceReqResp();
    }

    /**
     * Returns null rather than throwing; any exception is reported as an apply error with its
     * message.
     */
    public static ITUploadActivityVoiceScene create(int activityType, String path, int duration){
        try {
            ActivityVoiceUpload upload = constructActivityVoiceUpload(activityType, path, duration);
            // A null record means the file was missing or the duration was zero or negative.
            if (upload != null)
            {
                ITUploadActivityVoiceScene scene = new ITUploadActivityVoiceScene();
                scene.upload = upload;
                return scene;
            }
        } catch (Exception e){
            UploadEventReporter.getInstance().reportUploadApplyError("ITUploadActivityVoiceScene", e.getMessage());
        }
        return null;
    }

    private static ActivityVoiceUpload constructActivityVoiceUpload(int activityType,String path,int duration){
        LogUtils.debug("constructActivityVoiceUpload activityType=%s, path=%s,duration=%s",activityType, path, duration);
        File       file       = new File(path);
        ActivityVoiceUpload upload = null;
        // Both checks must pass; for example, an existing file with duration 0 yields null and
        // nothing is stored.
        if ((file.exists() && (duration > 0)))
        {
            upload = new ActivityVoiceUpload();
            SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            // jockey is set only for a logged-in session; otherwise it keeps the record's default.
            if (helper.isLoggedIn())
            {
                upload.jockey = helper.getUid();
            }

            upload.duration     = duration;
            upload.activityType = activityType;
            // lastModified is in milliseconds, so dividing by 1000 gives whole seconds; for
            // example, 5500 ms becomes 5.
            upload.createTime   = (int) (file.lastModified() / 1000);
            // The long length is narrowed to int, so files over Integer.MAX_VALUE bytes wrap.
            upload.size         = ((int) file.length());
            LogUtils.error("constructActivityVoiceUpload path=" + path);
            // Seven days in milliseconds, 7*24*60*60*1000 = 604800000, added to the current time;
            // the L suffix makes the whole expression long.
            upload.timeout    = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L;
            upload.uploadPath = path;
            // The record is stored before any request is sent, so it exists even if the scene
            // never runs or the server refuses it.
            upload.localId = AppDbManager.getInstance().getDatabase().getSearchStorage().insert(upload);
        }

        return upload;
    }

    @Override
    public int getSceneType() {
        UploadActivityVoiceRequest uploadActivityVoiceRequest = (UploadActivityVoiceRequest) request.buildRequest();
        // The activity type goes out as the packet's activityId.
        uploadActivityVoiceRequest.activityId = upload.activityType;
        uploadActivityVoiceRequest.voiceDuration = upload.duration;
        uploadActivityVoiceRequest.voiceSize = upload.size;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {

        LogUtils.debug("ITUploadActivityVoiceScene onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", reqResp, errType, errCode, errMsg,packet);

        if (errType == 0 && packet != null) {
            LZAsyncUploadPtlbuf.ResponseUploadActivityVoice response = ((UploadActivityVoiceResponse) packet.getResponse()).responseUploadActivityVoice;
            // A non-zero rcode skips queueing, and because errType was 0, the else branch below
            // reports nothing either.
            if (response != null && response.getRcode() == 0 && upload != null) {
                // The server's uploadId must be stored on the record before it is handed to
                // UploadManager2.
                upload.uploadId = response.getUploadId();
                UploadManager2.getInstance().addUploadFirst(upload,true);
                UploadEventReporter.getInstance().reportUploadApply("ITUploadActivityVoiceScene",upload,errType, errCode, errMsg);
            }
        } else {
            // Reached only on a non-zero errType or a null packet, and reports with no upload
            // record.
            UploadEventReporter.getInstance().reportUploadApply("ITUploadActivityVoiceScene",null,errType, errCode, errMsg);
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * Stops every upload in UploadManager2 and clears the whole activity voice storage, not just
     * this scene's record. Does nothing when upload is null.
     */
    public void cancelUpload() {
        if (upload != null )
        {
            UploadManager2.getInstance().stopUploads();
            AppDbManager.getInstance().getDatabase().getSearchStorage().clearAll();
        }
    }
}
