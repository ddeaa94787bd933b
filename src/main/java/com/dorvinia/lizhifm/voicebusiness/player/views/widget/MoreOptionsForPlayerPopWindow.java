/*
 * A more-options pop-up for the player, built on a shared options pop window and registered as its
 * own click listener. At construction buildOptions reads the voice being played and builds option
 * items tagged with integer ids; when no voice is playing, the window is dismissed instead.
 * onMoreOptionItemClick dismisses the window, reads the played voice again and dispatches on the
 * id to navigation, download, collect, laud, comment, share, history or timer actions, reporting
 * an analytics event for most of them. Collect is handed to the caller through
 * OnMoreOptionsListener.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.content.Intent;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.storage.LaudedCache;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.editor.VoiceShareProvider;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.GeneralCommentsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlayHistoryListActivity;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器 更多弹框
 */
public class MoreOptionsForPlayerPopWindow extends ShareMoreOptionsPopWindow implements ShareMoreOptionsPopWindow
        .OnMoreOptionItemClickListener {

    /**
     * The collect option is delegated to the caller, who receives the voice being played.
     */
    public interface OnMoreOptionsListener {
        void onAddPlayListClick(Voice voice);
    }

    private OnMoreOptionsListener optionsListener;

    /**
     * The listener is set before buildOptions, and buildOptions runs before initView, so the
     * option list is already set when the view is initialized.
     */
    public MoreOptionsForPlayerPopWindow(BaseActivity activity, OnMoreOptionsListener optionsListener) {
        super(activity, null, null);
        setOnMoreOptionItemClickListener(this);
        this.optionsListener = optionsListener;
        buildOptions();
        initView();
    }

    @Override
    public void initWindow() {
        super.initWindow();
        // The window height is a fixed 416dp, converted to pixels.
        setWindowHeight(DensityUtils2.dpToPx(activity, 416));
    }

    private void buildOptions() {
        Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        if (voice == null) {
            // With no played voice, no items are set and the window is dismissed.
            dismissPopWindow();
        } else {
            List<ShareMoreOptionsPopWindow.OptionItem> infoHolders = new ArrayList<>();
            // play list groups 1, 4 and 5 only get the general options
            boolean hasVoiceExtInfo = voice != null && PlayListManager.getInstance().getPlayList().getGroupId()
                    != 1L && PlayListManager.getInstance().getPlayList().getGroupId()
                    != 4L && PlayListManager.getInstance().getPlayList().getGroupId()
                    != 5L;
            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
            // Ids are the keys matched in onMoreOptionItemClick; display order is insertion order:
            // 0, 1, 7, 4, 6, 2, 8, 3, 9, with 7, 6, 2, 8 and 3 only when hasVoiceExtInfo holds.
            infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(0, activity.getString(R.string.ic_dialog_goto_podcast),
                    activity.getString(R.string.player_more_option_goto_jockey)));
            infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(1, activity.getString(R.string.ic_dialog_goto_program),
                    activity.getString(R.string.player_more_option_goto_program)));
            // The comment label embeds the voice's comment count, formatted by StringUtils2.
            if (hasVoiceExtInfo) {
                infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(7, activity.getString(R.string
                        .ic_dialog_goto_comments), activity.getString(R.string.player_more_option_comment,
                        StringUtils2.formatChineseCount(voice.exProperty.commentCount))));
            }
            infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(4, activity.getString(R.string
                    .ic_dialog_goto_play_history), activity.getString(R.string
                    .player_more_option_history)));
            if (hasVoiceExtInfo) {
                // The cancel-laud look, with white text and a circle background, is used only for
                // a logged-in user whose laud is in LaudedCache; everyone else sees the plain laud
                // option.
                if (sessionDBHelper.isLoggedIn() && LaudedCache.getInstance().isLauded(sessionDBHelper.getUid(),
                        voice.voiceId)) {
                    infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(6, activity.getString(R.string.ic_laud),
                            activity.getString(R.string.player_more_option_cancel_laud),
                            activity.getResources().getColor(R.color.color_ffffff),
                            R.drawable.shape_fe5353_circle));
                } else {
                    infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(6, activity.getString(R.string
                            .ic_unlaud), activity.getString(R.string
                            .player_more_option_laud)));
                }

                Download downloadVoice = DownloadDataManager.getInstance().findDownload(voice.voiceId);
                // The downloaded look needs both a login and an existing download record;
                // otherwise the download option is shown, with its text color set by whether the
                // voice may be downloaded.
                if (sessionDBHelper.isLoggedIn() && downloadVoice != null) {
                    infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(2, activity.getString(R.string
                            .ic_dialog_download_finish), activity.getString(R.string
                            .player_more_option_downloaded),
                            activity.getResources().getColor(R.color.color_00c853), 0));
                } else {
                    ShareMoreOptionsPopWindow.OptionItem option = new ShareMoreOptionsPopWindow.OptionItem(2, activity
                            .getString(R.string.ic_dialog_download), activity.getString(R.string
                            .player_more_option_download));
                    if (!VoicePermissionUtil.canDownloadVoice(voice)) {
                        option.setTextColor(activity.getResources().getColor(R.color.color_3366625b));
                    } else {
                        option.setTextColor(activity.getResources().getColor(R.color.color_66625b));
                    }
                    infoHolders.add(option);
                }
                infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(8, activity.getString(R.string
                        .ic_dialog_share), activity.getString(R.string.player_more_option_share)));
                infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(3, activity.getString(R.string
                        .ic_star), activity.getString(R.string.player_more_option_collect)));
            }
            infoHolders.add(new ShareMoreOptionsPopWindow.OptionItem(9, activity.getString(R.string.player_timer),
                    activity.getString(R.string.player_more_option_dialog_timing_closure)));
            // Item margin is set before the list is handed over.
            setItemMargin(12);
            setOptionItems(infoHolders);
        }
    }

    @Override
    public void onMoreOptionItemClick(Context context, ShareMoreOptionsPopWindow.OptionItem option) {
        // The window closes before any action, even when no voice is found below.
        dismissPopWindow();
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // The voice is read again at click time, so it can differ from the one the options were
        // built for.
        Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        if (voice == null) {
            return;
        }
        switch (option.id) {
            case 0:
                RouteLauncher.openPageByLong(activity, voice.jockeyId);
                break;
            case 1:
                // Opens the player for this voice and its jockey id through an activity extra
                // built with play source 3.
                LZPlayerActivityExtra activityExtra = new LZPlayerActivityExtra.Builder(0, voice.voiceId,
                        voice.jockeyId, false).playSource(3).build();
                RouteLauncher.openPlayerByExtra(activity, activityExtra);
                UmsAgent.b(activity, "EVENT_FM_PLAYER_MORE_CHECK_PROGRAM");
                break;
            case 2:
                // Download requires a login; without one, the login screen opens only if the
                // activity supports it, and the event is reported either way.
                if (sessionDBHelper.isLoggedIn()) {
                    if (VoicePermissionUtil.canDownloadVoice(voice)) {
                        downloadVoice(voice);
                    } else {
                        ToastUtils.showLongToast(activity, activity.getString(R.string
                                .program_copy_right_tips));
                    }
                } else {
                    if (activity instanceof NeedLoginOrRegisterActivity) {
                        ((NeedLoginOrRegisterActivity) activity).intentForLogin();
                    }
                }
                UmsAgent.b(activity, "EVENT_FM_PLAYER_MORE_DOWNLOAD");
                break;
            case 3:
                UmsAgent.b(activity, "EVENT_FM_PLAYER_MORE_COLLECT");
                if (sessionDBHelper.isLoggedIn()) {
                    if (optionsListener != null) {
                        // Passes the played voice as read at this moment to the caller.
                        optionsListener.onAddPlayListClick(PlayListManager.getInstance().getPlayList().getPlayedVoice());
                    }
                } else {
                    if (activity instanceof NeedLoginOrRegisterActivity) {
                        ((NeedLoginOrRegisterActivity) activity).intentForLogin();
                    }
                }
                break;
            case 4:
                Intent intent = PlayHistoryListActivity.intentFor(activity);
                activity.startActivity(intent);
                UmsAgent.b(activity, "EVENT_PLAY_HISTORY");
                break;
            case 6:
                UmsAgent.b(activity, "EVENT_FM_PLAYER_LAUD");
                // Toggles the laud state based on LaudedCache for the current user; without a
                // login, the login screen is opened.
                if (sessionDBHelper != null && sessionDBHelper.isLoggedIn()) {
                    if (LaudedCache.getInstance().isLauded(sessionDBHelper.getUid(), voice.voiceId)) {
                        VoiceActionUtil.unlaudVoice(activity, voice);
                    } else {
                        VoiceActionUtil.laudVoice(activity, voice);
                    }
                } else {
                    ((NeedLoginOrRegisterActivity) activity).intentForLogin();
                }
                break;
            case 7:
                activity.startActivity(GeneralCommentsActivity.intentFor(activity, voice.voiceId, false, false, true));
                UmsAgent.b(activity, "EVENT_FM_PLAYER_PROGRAM_COMMENT");
                break;
            case 8:
                ThirdPlatformHelper.getPlatformManager().share(activity, ServiceLocator.HostServices.hostModule
                        .getShareListAbTestPlatforms(true), new VoiceShareProvider(activity, voice.voiceId, false),
                        false, true);
                UmsAgent.b(activity, "EVENT_PUBLIC_PODCAST_PLAY_CONTROL_SHARE_PROGRAM");
                break;
            case 9:
                // The dialog's second argument is true while the timer is not stopped.
                TimerUtil.getInstance().showTimerDialog(activity, TimerUtil.getInstance().isStopped() ? false : true);
                UmsAgent.b(activity, "EVENT_FM_PLAYER_TIMER");
                break;
        }
    }

    /**
     * Shows a toast when a download record already exists for this voice; otherwise it starts the
     * download.
     */
    private void downloadVoice(Voice voice) {
        Download downloadVoice = DownloadDataManager.getInstance().findDownload(voice.voiceId);
        if (downloadVoice != null) {
            ToastUtils.showLongToast(activity, activity.getString(R.string.program_is_downloaded));
        } else {
            VoiceActionUtil.downloadVoice((BaseActivity) activity, voice, null);
        }
    }
}
