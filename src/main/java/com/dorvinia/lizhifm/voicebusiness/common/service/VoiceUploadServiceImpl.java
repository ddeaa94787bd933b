/*
 * Forwards upload and contribution callbacks to static VoiceUploadHelper methods, one call per
 * method, and keeps no state of its own.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceUploadService;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceUploadHelper;

/**
 * 业务模块，上传模块 Service
 */
public class VoiceUploadServiceImpl implements IVoiceUploadService {
    /**
     * Returns the helper's value unchanged.
     */
    @Override
    public long onUploadSuccess(long uploadId) {
        return VoiceUploadHelper.handleUploadSuccess(uploadId);
    }

    /**
     * Upload failure resets from the contribution only. Contribution failure, below, calls
     * resetUploadFully instead.
     */
    @Override
    public void onUploadFail(long uploadId, long localId) {
        VoiceUploadHelper.resetUploadFromContribution(uploadId, localId);
    }

    @Override
    public void onContributeSuccess(long jobId, long localId, long voiceId, boolean isNewProgram) {
        VoiceUploadHelper.handleContributeSuccess(jobId, localId, voiceId, isNewProgram);
    }

    @Override
    public void onContributeFail(long jobId, long localId) {
        VoiceUploadHelper.resetUploadFully(jobId, localId);

    }

    @Override
    public boolean isPlayingVoice(long localId) {
        return VoiceUploadHelper.isPlayingUpload(localId);
    }

    /**
     * Checks one local id; checkHumanVoiceNeedUploads restarts all pending uploads.
     */
    @Override
    public void checkAndUploadHumanVoice(long localId) {
        VoiceUploadHelper.uploadPendingHumanVoice(localId);
    }

    @Override
    public void checkHumanVoiceNeedUploads() {
        VoiceUploadHelper.restartHumanVoiceUploads();
    }
}
