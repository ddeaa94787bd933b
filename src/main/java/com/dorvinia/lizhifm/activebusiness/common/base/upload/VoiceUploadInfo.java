/*
 * Plain holder pairing a voice upload with an int state code.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.upload;

import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;

public class VoiceUploadInfo {

    public ActivityVoiceUpload voiceUpload;
    /**
     * Public and mutable, so callers read and update it directly.
     */
    public int uploadState;

    public VoiceUploadInfo(ActivityVoiceUpload voiceUpload, int uploadState){
        this.voiceUpload = voiceUpload;
        this.uploadState = uploadState;
    }
}
