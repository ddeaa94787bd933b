/*
 * Provides entry points that pick a share provider and a platform list for a voice and then open
 * SharePlatformDialog. Several of them first check that the voice exists in the local VoiceDao and
 * do nothing otherwise. The record type decides the route. Type 1 opens the template module's
 * publish-success dialog instead of the share dialog, type 2 uses the voice module's provider with
 * the platform list for false, and other types use VoiceShareProvider. Every share dialog opens
 * through showSharePlatformDialog with canShareImage false and showText and showIcon true.
 */
package com.dorvinia.lizhifm.common.managers.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.editor.PlaylistShareProvider;
import com.dorvinia.lizhifm.common.managers.share.editor.ProgramShareProvider;
import com.dorvinia.lizhifm.common.managers.share.editor.VoiceShareProvider;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;

public class VoiceShareHelper {

    public static void shareVoice(BaseActivity activity, long voiceId, ShareResultHandler callback) {
        // Passes flag false on to VoiceShareProvider.
        shareVoiceWithCallback(activity, voiceId, false, callback);
    }

    public static void shareVoiceWithCallback(BaseActivity activity, long voiceId, boolean flag, ShareResultHandler callback) {
        // Returns silently when the id is not positive, the activity is null or the voice is not
        // in VoiceDao.
        if (voiceId > 0
                && activity != null) {
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            if (null != voice) {
                showSharePlatformDialog(activity, ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(true),
                        new VoiceShareProvider(activity, voiceId, flag),
                        false, true, true, callback);
            }
        }
    }

    public static void shareVoiceSimple(BaseActivity activity, long voiceId) {
        if (voiceId > 0
                && activity != null) {
            // There is no VoiceDao check here, and the provider is a PlaylistShareProvider built
            // from the voice id.
            showSharePlatformDialog(activity, ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(true),
                    new PlaylistShareProvider(activity, voiceId),
                    false, true, true, null);
        }
    }

    public static void shareUploadedVoice(final BaseActivity activity, long voiceId, final boolean sync, VoiceUpload voiceUpload) {
        if (voiceId <= 0 || activity == null || voiceUpload == null) {
            return;
        }
        Voice voice = VoiceDao.getInstance().getVoice(voiceId);
        // A type-1 upload whose voice is not in VoiceDao falls through to the last branch, where
        // shareVoiceWithCallback looks it up again and so does nothing.
        if (null != voice && voiceUpload.voiceRecordType == 1) {
            // Without a template module, a type-1 upload shows nothing.
            if (ServiceLocator.TemplateServices.templateModule != null) {
                ServiceLocator.TemplateServices.templateModule.showYXSOpusPublishSuccessDialog(activity, voiceId, sync, voice.voiceId, voice.name,
                        voiceUpload.imageUri, voiceUpload.text, voiceUpload.duration);
            }
        } else if (voiceUpload.voiceRecordType == 2) {
            // The type-2 route skips the VoiceDao check and does not use the voice.
            showSharePlatformDialog(activity, ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(false),
                    ServiceLocator.VoiceServices.voiceModule.getShareVoiceViewAndDataProvider(activity, voiceId, sync),
                    false, true, true, null);
        } else {
            // sync becomes the provider flag, and no callback is set.
            shareVoiceWithCallback(activity, voiceId, sync, null);
        }
    }

    /**
     * 通过录制类型判断分享
     *
     * @param activity
     * @param voiceId
     * @param isShare
     * @param recordType
     */
    public static void shareVoiceWithType(BaseActivity activity, long voiceId, boolean isShare, int recordType, String shareUrl, String podcastCoverUrl, long duration) {
        if (voiceId > 0 && activity != null) {
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            LzLogger.log("share voice=%s,name=%s", voice, voice != null ? voice.name : "");
            if (null != voice) {
                // Type 1 needs a non-empty shareUrl and a positive duration. Type 1 with duration
                // 0 falls to the final branch and shares with VoiceShareProvider.
                if (recordType == 1
                        && !TextUtils.isEmpty(shareUrl) && duration > 0) {
                    if (ServiceLocator.TemplateServices.templateModule != null) {
                        ServiceLocator.TemplateServices.templateModule.showYXSOpusPublishSuccessDialog(activity, voiceId, isShare, voice.voiceId, voice.name,
                                shareUrl, podcastCoverUrl, duration);
                    }
                } else if (recordType == 2) {
                    showSharePlatformDialog(activity, ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(false),
                            ServiceLocator.VoiceServices.voiceModule.getShareVoiceViewAndDataProvider(activity, voiceId, isShare),
                            false, true, true, null);
                } else {
                    showSharePlatformDialog(activity, ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(false),
                            new VoiceShareProvider(activity, voiceId, isShare),
                            false, true, true, null);
                }
            }
        }
    }

    /**
     * @param activity
     * @param programId
     * @param sync
     */
    public static void shareVoiceWithText(BaseActivity activity, long programId, boolean sync, String defaultContent, String defaultUrl, String defaultImage) {
        if (programId > 0 && activity != null) {
            // programId serves both as the voice id for the VoiceDao check and as the program id
            // for ProgramShareProvider.
            Voice voice = VoiceDao.getInstance().getVoice(programId);
            LzLogger.log("share voice=%s,name=%s", voice, voice != null ? voice.name : "");
            if (null != voice) {
                showSharePlatformDialog(activity,
                        ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(true),
                        new ProgramShareProvider(activity, programId, sync, defaultContent, defaultUrl, defaultImage),
                        false, true, true, null);
            }
        }
    }

    public static void showSharePlatformDialog(Activity activity, ThirdPlatform[] origPlatforms, ShareViewAndDataProvider dataProvider, boolean canShareImage, boolean showText, boolean showIcon, ShareResultHandler callback) {
        IThirdPlatformManager platformManager = ThirdPlatformHelper.getPlatformManager();
        // A null callback leaves whatever callback the manager already holds.
        if (null != callback) {
            platformManager.setOnShareCallback(callback);
        }
        // showIcon is passed through to the dialog constructor.
        new SharePlatformDialog(activity, origPlatforms, dataProvider, canShareImage, showText, showIcon).show();
    }
}
