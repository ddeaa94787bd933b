/*
 * Prepares VoiceUpload records for contribution to a radio and hands them to the hosting upload
 * screen. It also toggles an upload between paused and queued when it is tapped. contributeUpload
 * loads a pending upload by local id, stamps it with the uid, radio, text and contribution flags,
 * deletes its stored record and sends it. contributeProgram builds a fresh upload from a voice
 * already in VoiceDao. Both send with scene type 3 only when the context is a BaseUploadActivity,
 * and both do nothing when their lookup returns null.
 */
package com.dorvinia.lizhifm.voicebusiness.common.utils;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.BaseUploadActivity;

import java.io.File;

/**
 * 投稿/推荐工具类
 */
public class ContributeUtil {
    /**
     * 上传
     */
    public static void contributeUpload(final Context context, long uploadId, long radioId, String content, boolean showTip) {
        LogUtils.error("ContributeUtil contributeUpload uploadId=%s,radioId=%s,content=%s", uploadId, radioId, content);
        VoiceUpload upload = VoiceUploadStorage.getInstance().getUploadByLocalId(uploadId);
        if (upload != null) {
            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
            if (sessionDBHelper.isLoggedIn()) {
                // The jockey is set only for a logged-in session; otherwise the upload keeps the
                // value loaded from storage.
                upload.jockey = sessionDBHelper.getUid();
            }
            upload.radioId = radioId;
            upload.content = content;
            upload.isContrution = 1;
            upload.platform = 0;

            // The stored record is removed before the send. It is removed even when the context is
            // not a BaseUploadActivity, and in that case nothing is sent.
            VoiceUploadStorage.getInstance().removeUploadRecord(upload);
            if (context instanceof BaseUploadActivity) {
                ((BaseUploadActivity) context).sendRequestUploadScene(upload, 3, showTip);
            }
        }
    }

    /**
     * 节目
     */
    public static void contributeProgram(final Context context, long voiceId, long radioId, String content, boolean showTip) {
        LogUtils.error("ContributeUtil contributeProgram voiceId=%s,radioId=%s,content=%s", voiceId, radioId, content);
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        if (voice != null) {
            VoiceUpload upload = new VoiceUpload();
            upload.platform = 0;
            // Fills the new upload from the stored voice plus the target radio and content.
            upload.readInfoForContribution(voice, radioId, content);
            if (context instanceof BaseUploadActivity) {
                ((BaseUploadActivity) context).sendRequestUploadScene(upload, 3, showTip);
            }
        }
    }

    /**
     * 点击之后修改上传状态
     *
     * @param upload    点击的Voiceuload
     */
    public static void handleChangeUploadStatus(Context context,VoiceUpload upload) {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // For guests the method returns before looking at the status.
        if (!sessionDBHelper.isLoggedIn()) {
            return;
        }

        // Statuses 1 and 2 pause the upload and start the next one, status 4 re-adds it, and any
        // other status is ignored. In both handled branches a missing source file shows a toast
        // and removes the upload instead.
        switch (upload.uploadStatus) {
            case 1:
            case 2:
                String path = upload.uploadPath;
                File file = new File(path);
                if (!file.exists()) {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.upload_file_not_exist));
                    UploadManager2.getInstance().removeUpload(upload);
                    // The break leaves the switch right after removal, so pauseUpload and
                    // runNextUpload are skipped for a missing file.
                    break;
                }
                LogUtils.debug("upload  VoiceUpload handleChangeUploadStatus pause");
                UploadManager2.getInstance().pauseUpload(upload);
                // 继续下一个上传
                UploadManager2.getInstance().runNextUpload();
                break;
            case 4:
                String pathstop = upload.uploadPath;
                File filestop = new File(pathstop);
                if (!filestop.exists()) {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.upload_file_not_exist));
                    UploadManager2.getInstance().removeUpload(upload);
                    break;
                }
                // Re-queues the same record through UploadManager2 once the file is confirmed to
                // still be on disk.
                UploadManager2.getInstance().addUpload(upload, true ,false);
                break;
            default:
                break;
        }
    }
}
