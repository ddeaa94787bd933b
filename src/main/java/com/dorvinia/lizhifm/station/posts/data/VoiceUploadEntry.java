/*
 * Pairs a VoiceUpload with an int count; both fields are public and are assigned by the
 * constructor.
 */
package com.dorvinia.lizhifm.station.posts.data;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;

public class VoiceUploadEntry {
    public VoiceUpload upload;
    public int count;

    public VoiceUploadEntry(VoiceUpload upload, int count) {
        this.upload = upload;
        this.count = count;
    }
}
