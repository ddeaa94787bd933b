package com.dorvinia.lizhifm.common.base.holder.upload.result;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

/** Posted when a photo upload fails; subscribers take it as the PhotoUploadHolder it is. */
public class PhotoUploadFailedEvent extends PhotoUploadHolder {

    public PhotoUploadFailedEvent(PhotoUpload upload) {
        super(upload);
    }
}
