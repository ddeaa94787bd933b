/*
 * Pairs a ShortAudioUpload with an int index in public fields that the single constructor assigns.
 */
package com.dorvinia.lizhifm.common.base.holder.upload.shortaudio;

import com.dorvinia.lizhifm.common.base.models.bean.upload.ShortAudioUpload;

public class ShortAudioUploadEntry {
    public ShortAudioUpload upload;
    public int index;
    public ShortAudioUploadEntry(ShortAudioUpload upload, int index) {
        this.upload = upload;
        this.index = index;
    }
}
