package com.dorvinia.lizhifm.common.base.holder.upload.result;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

/** Posted when a photo upload fails. */
public class PhotoUploadFailedEvent extends Holder<PhotoUpload> {

    public PhotoUploadFailedEvent(PhotoUpload upload) {
        super(upload);
    }
}
