package com.dorvinia.lizhifm.common.base.holder.upload.result;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

/** Posted when a photo upload ends: result 1 for success, 0 for failure. */
public class PhotoUploadResultEvent extends Holder<PhotoUpload> {

    public int result;

    public PhotoUploadResultEvent(PhotoUpload upload, int result) {
        super(upload);
        this.result = result;
    }
}
