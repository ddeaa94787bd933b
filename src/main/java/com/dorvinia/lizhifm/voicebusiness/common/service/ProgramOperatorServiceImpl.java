/*
 * Forwards program share requests to static helpers, and no state is kept between calls. The three
 * save methods reach VoiceActionUtil save-share variants that differ in the extra data they carry.
 * share hands the activity, voice id, station flag and uploaded voice to
 * VoiceShareHelper.shareUploadedVoice.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IProgramOperatorService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;

public class ProgramOperatorServiceImpl implements IProgramOperatorService {
    @Override
    public void saveShareYXSProgramInfo(long voiceId, boolean isStation, int shareType, String vipInfo, String posterUrl, long creatorUserId) {
        VoiceActionUtil.saveSharePopWindowWithPoster(voiceId, isStation, shareType, vipInfo, posterUrl, creatorUserId);
    }

    @Override
    public void share(BaseActivity context, long voiceId, boolean isStation, VoiceUpload voiceUpload) {
        VoiceShareHelper.shareUploadedVoice(context, voiceId, isStation, voiceUpload);
    }

    @Override
    public void saveShareProgramInfo(long voiceId, boolean isStation) {
        VoiceActionUtil.saveSharePopWindow(voiceId, isStation);
    }

    @Override
    public void saveShareStationProgramInfo(long voiceId, boolean isStation, int shareType) {
        VoiceActionUtil.saveSharePopWindowWithType(voiceId, isStation, shareType);
    }

}
