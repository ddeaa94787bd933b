/*
 * Models a short audio file queued for upload, adding a duration to the shared BaseUpload fields.
 * constructShortAudioUpload checks the file, fills owner, duration, times and size, and inserts
 * the record into ShortAudioUploadStorage, the same storage getUploadStorage returns. deleteUpload
 * removes the audio and its side files on the IO executor, then runs the base deletion.
 */
package com.dorvinia.lizhifm.common.base.models.bean.upload;

import android.text.format.DateUtils;
import android.widget.Toast;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.storage.ShortAudioUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

public class ShortAudioUpload extends BaseUpload {
    /**
     * Value that the constructor puts in mediaType for every instance.
     */
    public static final int UPLOAD_SHORT_AUDIO = 4;
    public int duration;

    public ShortAudioUpload() {
        mediaType = UPLOAD_SHORT_AUDIO;
    }

    @Override
    public AbsUploadStorage<ShortAudioUpload> getUploadStorage() {
        return ShortAudioUploadStorage.getInstance();
    }


    @Override
    public boolean deleteUpload() {
        // File removal is queued on the IO executor, so it may still be running after deleteUpload
        // has returned the base result.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                if (uploadPath != null) {
                    File shortAudioFile = new File(uploadPath);
                    if (shortAudioFile.exists()) {
                        shortAudioFile.delete();
                    }
                }

                // The prop file is named by createTime in the upload directory and is checked even
                // when uploadPath is null, which is why the null return comes after it.
                File shortAudioPropFile = new File(PathManager.getInstance().getUploadPath() + createTime + ".prop");
                if (shortAudioPropFile.exists()) {
                    shortAudioPropFile.delete();
                }

                // Beyond this point uploadPath is needed to derive side files: for "/d/a.aac" the
                // checks below target "/d/a", then "/d/a.aac" again because it holds no ".cfg",
                // then "/d/a.cfg".
                if (uploadPath == null) {
                    return;
                }

                /**
                 * 删除生成的文件
                 */
                File encodeFile = new File(uploadPath.replace(".aac", ""));
                if (encodeFile.exists()) {
                    encodeFile.delete();
                }

                /**
                 * 删除生成的文件
                 */
                File encodeFile1 = new File(uploadPath.replace(".cfg", ""));
                if (encodeFile1.exists()) {
                    encodeFile1.delete();
                }

                /**
                 * 删除生成的文件
                 */
                File waveformFile = new File(uploadPath.replace(".aac", "") + ".cfg");
                if (waveformFile.exists()) {
                    waveformFile.delete();
                }
            }
        });
        return super.deleteUpload();
    }

    public static ShortAudioUpload constructShortAudioUpload(String path, int duration) {
        LogUtils.debug("ShortAudioUpload  path=%s,duration=%s", path, duration);
        File file = new File(path);
        // A missing file or a non-positive duration shows a toast and returns null without storing
        // anything.
        if (!file.exists() || duration <= 0) {
            Toast.makeText(AppContext.getContext(), R.string.upload_file_not_exist, Toast.LENGTH_SHORT).show();
            return null;
        }
        ShortAudioUpload shortAudioUpload = new ShortAudioUpload();
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();

        // jockey is assigned only for a logged-in session; otherwise this method leaves it
        // untouched.
        if (sessionDBHelper.isLoggedIn()) {
            shortAudioUpload.jockey = sessionDBHelper.getUid();
        }

        shortAudioUpload.duration = duration;
        // createTime is in seconds, so a lastModified of 1,700,000,123,456 ms gives 1,700,000,123,
        // and deleteUpload uses this value to name the prop file.
        shortAudioUpload.createTime = (int) (file.lastModified() / 1000);
        shortAudioUpload.size = (int) file.length();
        LogUtils.error("constructActivityVoiceUpload path=" + path);

        // timeout is in milliseconds: the current time plus 7 days, which is 604,800,000 ms.
        shortAudioUpload.timeout = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 7;
        shortAudioUpload.uploadPath = path;
        // The record is stored before being returned, so callers get an upload that is already
        // present in storage.
        ShortAudioUploadStorage.getInstance().insert(shortAudioUpload);
        return shortAudioUpload;
    }
}
