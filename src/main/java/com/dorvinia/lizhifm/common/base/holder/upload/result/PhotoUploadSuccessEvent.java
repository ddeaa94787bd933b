package com.dorvinia.lizhifm.common.base.holder.upload.result;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

/** Posted when a photo upload succeeds; subscribers take it as the PhotoUploadWrapper it is. */
public class PhotoUploadSuccessEvent extends PhotoUploadWrapper {

    public PhotoUploadSuccessEvent(PhotoUpload upload) {
        super(upload);
    }
}
