/*
 * Upload record for one photo, filled with the logged-in user and mapped to the protobuf upload
 * request. On success or deletion it also removes the matching entry from the local photo group
 * list. Deletion also resets the paging columns of the user's group so the list is fetched again
 * from the start.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.GroupStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

public class PhotoUpload extends BaseUpload {
  public static final String FORMAT_JPG = "jpg";
  public static final String FORMAT_PNG = "png";

  /**
   * Value sent as the request flag when the original must be uploaded along with the thumb.
   */
  private static final int UPLOAD_PHOTO_FLAG_ORIGIN = 1;

  public int galleryId;
  public String format;
  public int width;
  public int height;
  public int flag;
  /**
   * Local id of the matching Picture row in PhotoGroupListStorage; both successUpload and
   * deleteUpload remove that row.
   */
  public long photoGroupId;

  public PhotoUpload() {
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
    // Uses uid 0 as the owner when no session is logged in.
    jockey = sessionDBHelper.isLoggedIn() ? sessionDBHelper.getUid() : 0;
    mediaType = 0;
  }

  public static LZModelsPtlbuf.photoReqUpload.Builder toProtoBufPhotoUpload(int galleryId, int w, int h,
                                                                String format) {
    // Short form: no original upload, so no flag is set, and group id 1.
    return toProtoBufPhotoUpload(galleryId, w, h, format, false,1);
  }

  /**
   * @param shouldUploadOrigin  如果为真，需要分成thumb和original分别上传。如果为false，不需要上传original
   */
  public static LZModelsPtlbuf.photoReqUpload.Builder toProtoBufPhotoUpload(int galleryId, int w, int h,
                                                                String format, boolean shouldUploadOrigin, long groupId) {
    LZModelsPtlbuf.photoReqUpload.Builder builder = LZModelsPtlbuf.photoReqUpload.newBuilder();
    builder.setGalleryId(galleryId);
    builder.setWidth(w);
    builder.setHeight(h);
    // Format is left unset when null or empty rather than sent as an empty string.
    if (!StringUtils2.isEmpty(format)) {
      builder.setFormat(format);
    }
    if (shouldUploadOrigin) {
      builder.setFlag(UPLOAD_PHOTO_FLAG_ORIGIN);
    }
    builder.setGroupId(groupId);
    return builder;
  }

  @Override public boolean successUpload() {
    // Runs the base success handling first, then drops the local group-list entry; the base result
    // is returned whatever the lookup finds.
    boolean isSuccess = super.successUpload();
    Picture photo = PhotoGroupListStorage.getInstance().getPictureByLocalId(photoGroupId);
    if (photo != null) {
      PhotoGroupListStorage.getInstance().deleteById(photo.localId);
    }
    return isSuccess;
  }

  @Override public boolean deleteUpload() {
    ThreadExecutor.IO.execute(new Runnable() {
      @Override public void run() {
        // The property file is named by createTime under the upload path; it is deleted on an IO
        // thread, so it may still exist after this method returns.
        File propFile = new File(PathManager.getInstance().getUploadPath() + createTime + ".prop");
        if (propFile.exists()) {
          propFile.delete();
        }
      }
    });
    //need clean PhotoGroupListStorage
    PhotoGroupListStorage.getInstance().deleteById(photoGroupId);

    // Clears the list stamp and page index for this user's group 7 so the next load starts from
    // the first page, not from a stale cursor.
    GroupStorage.getInstance().updateColumn(jockey, 7,
                                            "long_list_stamp", 0, false);
    //need Reset Cursor
    GroupStorage.getInstance().updateColumn(jockey, 7,
                                            "page_index", 0, false);
    // Base deletion runs last, after the local storage cleanup above.
    return super.deleteUpload();
  }
}
