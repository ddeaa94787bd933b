/*
 * Service contract with a share call taking a BaseActivity, voice id, station flag and
 * VoiceUpload, and three save calls whose arguments grow from voice id and station flag up to
 * share type, VIP info, poster URL and creator id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * 由 ProgramOperatorServiceImpl 实现
 */
public interface IProgramOperatorService extends IBaseService {
    void saveShareYXSProgramInfo(long voiceId, boolean isStation, int shareType, String vipInfo, String posterUrl, long creatorUserId);

    void share(BaseActivity context, long voiceId, boolean isStation, VoiceUpload voiceUpload);

    void saveShareProgramInfo(long voiceId, boolean isStation);

    void saveShareStationProgramInfo(long voiceId, boolean isStation, int shareType);
}
