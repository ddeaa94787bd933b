/*
 * Upload record for an activity voice clip. It fixes mediaType to 2 and keeps its records in the
 * database's search storage. deleteUpload queues removal of the clip file and its companion files
 * on the IO executor. It then returns the base class's deletion result at once, without waiting
 * for that file work.
 */
package com.dorvinia.lizhifm.model.upload;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

/**
 * 活动语音上传记录
 */
public class ActivityVoiceUpload extends BaseUpload {

    public static final int VOICE_CHECK_CARD = 1;

    public int activityType;

    public int duration;

    public ActivityVoiceUpload() {
        // Every new instance starts with mediaType 2.
        this.mediaType = 2;
    }

    @Override
    public AbsUploadStorage<ActivityVoiceUpload> getUploadStorage() {
        return AppDbManager.getInstance().getDatabase().getSearchStorage();
    }

    @Override
    public boolean deleteUpload() {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // uploadPath is read once, so every check inside the task uses the same value even
                // if the field changes later.
                String uploadPath = ActivityVoiceUpload.this.uploadPath;
                if (null != uploadPath) {
                    File file = new File(uploadPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // The property file is named as data path + createTime + ".prop". It is removed
                // before the null check below, so it goes even when there is no uploadPath.
                File property = new File(AppDbManager.getInstance().getDatabase().getDataPath() + createTime + ".prop");
                if (property.exists()) {
                    property.delete();
                }
                if (null == uploadPath) {
                    return;
                }
                // String.replace removes every occurrence. For "/a/b.aac" this deletes "/a/b". The
                // ".cfg" replace then leaves the path unchanged, so it targets the file already
                // deleted. The last step targets "/a/b.cfg".
                File other2 = new File(uploadPath.replace(".aac", ""));
                if (other2.exists()) {
                    other2.delete();
                }
                File other3 = new File(uploadPath.replace(".cfg", ""));
                if (other3.exists()) {
                    other3.delete();
                }
                other3 = new File(uploadPath.replace(".aac", "") + ".cfg");
                if (other3.exists()) {
                    other3.delete();
                }
            }
        });
        // The base result comes back while the queued file deletions may still be running.
        return super.deleteUpload();
    }
}
