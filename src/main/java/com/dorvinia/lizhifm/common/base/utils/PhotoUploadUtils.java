/*
 * Turns picked media into a photo upload request and later records and queues the upload.
 * toPhotoReqUpload builds the request. startUpload takes that request plus an upload wrapper
 * carrying id, timeout and type, converts it through toPhotoUpload, and stores it in
 * PhotoUploadStorage. It hands the record to UploadManager2 only when the insert returned a
 * positive row id and the type is 0.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

public class PhotoUploadUtils {

    /**
     * Null media gives null; size is narrowed with an int cast, and format and display path are
     * set only when non-null, otherwise left at the builder default.
     */
    public static LZModelsPtlbuf.photoReqUpload toPhotoReqUpload(BaseMedia mediaInfo) {
        if (mediaInfo == null) {
            return null;
        }
        LZModelsPtlbuf.photoReqUpload.Builder builder = LZModelsPtlbuf.photoReqUpload.newBuilder();
        builder.setSize((int) mediaInfo.size);
        builder.setWidth(mediaInfo.width);
        builder.setHeight(mediaInfo.height);
        builder.setOrigin(mediaInfo.isOrigin ? 1 : 0);
        if (mediaInfo.format != null) builder.setFormat(mediaInfo.format);
        if (mediaInfo.getDisplayPath() != null) builder.setUrl(mediaInfo.getDisplayPath());

        return builder.build();
    }

    public static void startUpload(LZModelsPtlbuf.photoReqUpload req, LZModelsPtlbuf.uploadWrap uploadInfo) {
        PhotoUpload photoUploadInfo = toPhotoUpload(req);
        photoUploadInfo.uploadId = uploadInfo.getId();
        // The wrapper's timeout is in seconds and becomes an absolute deadline in milliseconds: 30
        // gives now + 30,000.
        photoUploadInfo.timeout = System.currentTimeMillis() + uploadInfo.getTimeout() * 1000L;
        photoUploadInfo.type = uploadInfo.getType();

        // The inserted row id doubles as localId; a row id of 0 or less skips the upload queue.
        long rowId = photoUploadInfo.localId = PhotoUploadStorage.getInstance().insert(photoUploadInfo);
        if (rowId > 0 && photoUploadInfo.type == 0) {
            UploadManager2.getInstance()
                    .addUpload(photoUploadInfo, false, false);
        }
    }

    private static PhotoUpload toPhotoUpload(LZModelsPtlbuf.photoReqUpload photoReqUploadImg) {
        PhotoUpload photoUploadInfo = new PhotoUpload();
        photoUploadInfo.width = photoReqUploadImg.getWidth();
        photoUploadInfo.height = photoReqUploadImg.getHeight();
        photoUploadInfo.format = photoReqUploadImg.getFormat();
        // createTime is in seconds since the epoch.
        photoUploadInfo.createTime = (int) (System.currentTimeMillis() / 1000);
        photoUploadInfo.size = photoReqUploadImg.getSize();
        photoUploadInfo.uploadPath = photoReqUploadImg.getUrl();
        // Only a logged-in user gets a local photo group keyed by uid and upload path; otherwise
        // photoGroupId keeps its default.
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            photoUploadInfo.photoGroupId = PhotoGroupListStorage.getInstance().addLocalGroup(SessionDbHolder.getSessionDb().getUid(), photoUploadInfo.uploadPath, 3);

        }
        return photoUploadInfo;
    }
}
