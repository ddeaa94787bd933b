/*
 * Asks the server for permission to upload a gallery image and then hands the file to the upload
 * manager. The constructor captures the media's size, dimensions, format and path and prepares a
 * PhotoUpload record, getSceneType sends those details, and onResponse passes the server's upload
 * wrap to applyUploadWrap. That method cancels any upload tied to the picture being replaced,
 * saves the PhotoUpload, fills in the upload id, deadline, type and third-party credentials from
 * the wrap, saves it again and queues type 0 uploads with UploadManager2.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.netwoker.reqresps.UploadGalleryImageReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadGalleryImageScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.io.File;

public class RequestUploadGalleryImageScene extends NetScene implements ResponseHandle {
    public UploadGalleryImageReqResp request = new UploadGalleryImageReqResp();
    public int galleryId;
    public boolean setPortrait;
    public long replacePortraitId;
    public PhotoUpload photoUpload;
    private long uploadPlatformMark;
    public int size;
    public int width;
    public int height;
    public String format;
    public boolean original;
    private String uploadPath;
    public String localFilePath;
    public int createTime;
    public RequestUploadGalleryImageScene(BaseMedia media, long replacePortraitId, boolean setPortrait, int galleryId) {
        this.galleryId = galleryId;
        this.setPortrait = setPortrait;
        this.replacePortraitId = replacePortraitId;
        this.uploadPlatformMark = 7;
        // The media's size is provisional: when the display path names an existing file its length
        // replaces it and localFilePath is set, otherwise localFilePath stays null.
        this.size = (int)media.size;
        this.width = media.width;
        this.height = media.height;
        this.format = media.format;
        this.original = media.isOrigin;
        // Creation time is kept in whole seconds since the epoch, truncated to int.
        this.createTime = (int)(System.currentTimeMillis() / 1000L);
        this.uploadPath = media.getDisplayPath();

        File file = new File(media.getDisplayPath());
        if (file.exists()) {
            size = (int)file.length();
            localFilePath = file.getAbsolutePath();
        }

        // Has to run after the fields above are set, since it copies them into the new
        // PhotoUpload.
        initPhotoUpload();

        LogUtils.debug("ITRequestUploadGalleryImageScene mGalleryId=%s,mSetPortrait=%s,mReplacePortraitId=%s,uploadPlatformMark=%d",
                galleryId, setPortrait, replacePortraitId, uploadPlatformMark);
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.common.netwoker.packets.GalleryImagePacket packet = (com.dorvinia.lizhifm.common.netwoker.packets.GalleryImagePacket)request.buildRequest();
        packet.position = this.galleryId;
        // The photo description uses the values captured by the constructor, so the file length
        // takes precedence over the media's size when the file existed.
        packet.photo = PhotoUpload.toProtoBufPhotoUpload(size, width, height, format, original, uploadPlatformMark).build();
        // When the replaced portrait id resolves to a stored picture, that picture's listId is
        // sent as userId; otherwise userId is not set here.
        Picture p = PhotoGroupListStorage.getInstance().getPictureByLocalId(replacePortraitId);
        if (null != p) {
            packet.userId = p.listId;
        }
        return dispatch(request, RequestUploadGalleryImageScene.this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.error("ITRequestUploadGalleryImageScene onResponse errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && reqResp != null) {
            UploadGalleryImageScene response = ((UploadGalleryImageScene)reqResp.getResponse());
            LZUserPtlbuf.ResponseUploadGalleryImage responseUploadGalleryImage = response.responseUploadGalleryImage;
            if (responseUploadGalleryImage != null) {
                if (responseUploadGalleryImage.getRcode() == 0) {
                    // Nothing is saved or queued unless rcode is 0 and an upload wrap is present,
                    // and those cases also send no upload report.
                    if (responseUploadGalleryImage.hasImageUpload()) {
                        applyUploadWrap(responseUploadGalleryImage.getImageUpload());
                        if (null != photoUpload) {
                            UploadEventReporter.getInstance().reportUploadApply("ITRequestUploadGalleryImageScene", photoUpload, errType, errCode, errMsg);
                        }
                    }
                }
            }
        } else {
            // Transport failures are still reported, with no PhotoUpload attached.
            UploadEventReporter.getInstance().reportUploadApply("ITRequestUploadGalleryImageScene", null, errType, errCode, errMsg);
        }
        endCallback.end(errType, errCode, errMsg, RequestUploadGalleryImageScene.this);
    }

    /**
     * The order matters: cancelReplacedUpload sets photoGroupId before the first insert, insert
     * supplies localId, and the later update stores the fields taken from the server.
     */
    private void applyUploadWrap(LZModelsPtlbuf.uploadWrap uploadWrap) {
        if (photoUpload != null) {
            cancelReplacedUpload();
            long id = PhotoUploadStorage.getInstance().insert(photoUpload);
            LogUtils.error("ITRequestUploadGalleryImageScene wrap Id=%s,timeout=%s,localId=%s",
                    uploadWrap.getId(), uploadWrap.getTimeout(), id);
            photoUpload.localId = id;
            photoUpload.uploadId = uploadWrap.getId();
            // The wrap's timeout is in seconds and becomes an absolute deadline in milliseconds; a
            // timeout of 600 received at time T gives T + 600000.
            photoUpload.timeout = System.currentTimeMillis() + uploadWrap.getTimeout() * 1000L;
            photoUpload.type = uploadWrap.getType();
            LogUtils.error("lizhiUpload type=%s", photoUpload.type);
            applyThirdWrap(uploadWrap);
            PhotoUploadStorage.getInstance().update(photoUpload);
            // Only type 0 is queued here; other types are saved with their third-party details but
            // not started by this scene.
            if (photoUpload.type == 0) {
                LogUtils.error("lizhiUpload:add");
                UploadManager2.getInstance().addUpload(photoUpload, false, false);
            }
        }
    }
    /**
     * Copies platform, key and token only when the wrap carries a third-party section; otherwise
     * those fields keep their previous values.
     */
    private void applyThirdWrap(LZModelsPtlbuf.uploadWrap uploadWrap) {
        if (photoUpload != null && uploadWrap != null && uploadWrap.hasThirdWrap()) {
            LZModelsPtlbuf.thirdUploadWrap thirdUploadWrap = uploadWrap.getThirdWrap();
            if (null != thirdUploadWrap) {
                photoUpload.platform = thirdUploadWrap.getPlatform();
                photoUpload.key = thirdUploadWrap.getKey();
                photoUpload.token = thirdUploadWrap.getToken();
            }
        }
    }

    private void initPhotoUpload() {
        photoUpload = new PhotoUpload();
        photoUpload.width = width;
        photoUpload.height = height;
        photoUpload.format = format;
        photoUpload.createTime = createTime;
        photoUpload.size = size;
        photoUpload.uploadPath = uploadPath;
    }

    /**
     * Acts only for a logged-in session with a positive replacePortraitId: the old upload for that
     * picture is cancelled, the picture's original and thumbnail are pointed at the new local file
     * and the group is rewritten. photoGroupId ends as that picture's localId, or 0 when nothing
     * is replaced.
     */
    private void cancelReplacedUpload() {
        long photoGroupId = 0;
        if (SessionDbHolder.getSessionDb().isLoggedIn() && replacePortraitId > 0) {
            Picture picture = PhotoGroupListStorage.getInstance().getPictureByLocalId(replacePortraitId);
            LogUtils.error("ITRequestUploadGalleryImageScene handleUpload picture=%s,mReplacePortraitId=%s",
                    picture, replacePortraitId);
            if (picture != null) {
                PhotoUpload oldUpload = PhotoUploadStorage.getInstance().getByPhotoGroupId(picture.localId);
                LogUtils.error("ITRequestUploadGalleryImageScene handleUpload cancel qiniuUpload");
                UploadManager2.getInstance().cancelUpload(oldUpload, true);

                // A picture without photo data gets a new Photo before its file paths are set.
                if (picture.photo == null) {
                    picture.photo = new Photo();
                }
                picture.photo.original.file = localFilePath;
                picture.photo.thumb.file = localFilePath;
                PhotoGroupListStorage.getInstance().replaceGroup(picture, 2);
                photoGroupId = picture.localId;
            }
        }
        photoUpload.photoGroupId = photoGroupId;
    }
}
