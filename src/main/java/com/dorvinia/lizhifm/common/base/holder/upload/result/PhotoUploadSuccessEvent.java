package com.dorvinia.lizhifm.common.base.holder.upload.result;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

/** Posted when a photo upload succeeds. */
public class PhotoUploadSuccessEvent extends Holder<PhotoUpload> {

    public PhotoUploadSuccessEvent(PhotoUpload upload) {
        super(upload);
    }
}
