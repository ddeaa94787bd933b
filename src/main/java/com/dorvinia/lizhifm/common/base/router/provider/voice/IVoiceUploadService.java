/*
 * Service contract of upload and contribute outcome calls keyed by upload, job and local ids, plus
 * a playing check and two human-voice upload calls; only onUploadSuccess returns a value, a long.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 VoiceUploadServiceImpl 实现
 */
public interface IVoiceUploadService extends IBaseService {
    long onUploadSuccess(long uploadId);

    void onUploadFail(long uploadId, long localId);

    void onContributeSuccess(long jobId, long localId, long voiceId, boolean isNewProgram);

    void onContributeFail(long jobId, long localId);

    boolean isPlayingVoice(long localId);

    void checkAndUploadHumanVoice(long localId);

    void checkHumanVoiceNeedUploads();
}
