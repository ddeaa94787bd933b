/*
 * Carries one PhotoUpload in a public field set by the constructor.
 */
package com.dorvinia.lizhifm.common.base.holder.upload.result;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

public class PhotoUploadHolder {
    public PhotoUpload photo;

    public PhotoUploadHolder(PhotoUpload photo) {
        this.photo = photo;
    }
}
