/*
 * A plain event that carries the PhotoUpload whose image upload failed.
 */
package com.dorvinia.lizhifm.common.base.events.upload.image;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
public class UploadImageFailEvent {
    public PhotoUpload photo;
}
