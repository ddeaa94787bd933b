/*
 * Collects voice actions triggered from the UI: saving share-popup requests, liking and unliking,
 * reporting, downloading, sharing, checking downloaded files and prompting for a version update.
 * Like, unlike and report first make sure the voice is in VoiceDao, inserting the passed object if
 * it is not, and then send a scene through the shared net core. The three share savers write the
 * same four share_pop_window keys to AppContext.getSharedPreferences(0) with commit. They differ
 * only in which record_yxs keys they set.
 */
package com.dorvinia.lizhifm.voicebusiness.common.utils;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.netwoker.scenes.CancelLaudRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes.LaudVoiceScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.feedback.response.FeedbackResponse;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SharePopupWindow;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import org.json.JSONObject;

@NBSInstrumented
public class VoiceActionUtil {

    /**
     * Resets the poster keys: record type 0, cover and text null, duration 0. A null string in
     * putString removes the key, so a later reader finds no poster left from an earlier save.
     */
    public static void saveSharePopWindow(long mProgramId, boolean mShowShareInfo) {
        AppContext.getSharedPreferences(0)
        .edit()
        .putBoolean("share_pop_window_need_show", true)
        .putInt("share_pop_window_share_type", 1)
        .putLong("share_pop_window_program_id", mProgramId)
        .putBoolean("share_pop_window_show_share_info", mShowShareInfo)
        .putInt("record_yxs_share_voice_record_type", 0)
        .putString("record_yxs_share_poster_cover", null)
        .putString("record_yxs_share_poster_text", null)
        .putLong("record_yxs_share_play_duration", 0l)
        .commit();
    }

    /**
     * Writes the same keys as saveSharePopWindow, but all poster fields come from the arguments.
     * The share type is still fixed at 1.
     */
    public static void saveSharePopWindowWithPoster(long mProgramId, boolean mShowShareInfo,
                                                    int voiceRecordType, String mPosterCover,
                                                    String mPosterText, long mPlayDuration) {
        AppContext.getSharedPreferences(0)
        .edit()
        .putBoolean("share_pop_window_need_show", true)
        .putInt("share_pop_window_share_type", 1)
        .putLong("share_pop_window_program_id", mProgramId)
        .putBoolean("share_pop_window_show_share_info", mShowShareInfo)
        .putInt("record_yxs_share_voice_record_type", voiceRecordType)
        .putString("record_yxs_share_poster_cover", mPosterCover)
        .putString("record_yxs_share_poster_text", mPosterText)
        .putLong("record_yxs_share_play_duration", mPlayDuration)
        .commit();
    }

    /**
     * Writes the four share keys and the record type. The other record_yxs_* poster keys keep
     * whatever was stored before.
     */
    public static void saveSharePopWindowWithType(long mProgramId, boolean mShowShareInfo, int type) {
        AppContext.getSharedPreferences(0)
        .edit()
        .putBoolean("share_pop_window_need_show", true)
        .putInt("share_pop_window_share_type", 1)
        .putLong("share_pop_window_program_id", mProgramId)
        .putBoolean("share_pop_window_show_share_info", mShowShareInfo)
        .putInt("record_yxs_share_voice_record_type", type)
        .commit();
    }

    /**
     * 点赞声音处理
     */
    public static void laudVoice(Context context, Voice grid) {
        Voice voice = VoiceDao.getInstance().getVoice(grid.voiceId);
        // Proceeds when the voice is not stored yet or the passed object's state is 0; otherwise
        // it only shows the cannot-laud toast. The state comes from grid, not from the stored
        // copy, so a stored voice whose grid.state is 1 is refused.
        if (voice == null || grid.state == 0) {
            if (voice == null) {
                VoiceDao.getInstance().insertVoice(grid);
            }
            LaudVoiceScene laudVoiceScene = new LaudVoiceScene(grid.voiceId, 0L);
            NetworkState.getNetCore().send(laudVoiceScene);
            // The success toast shows right after the send, before any reply arrives.
            ToastUtils.showLongToast(context,context.getResources().getString(R.string.laud_success));
        } else {
            ToastUtils.showLongToast(context,context.getResources().getString(R.string.this_voice_can_not_be_laud));
        }
    }

    /**
     * 取消点赞声音处理
     */
    public static void unlaudVoice(Context context, Voice grid) {
        Voice voice = VoiceDao.getInstance().getVoice(grid.voiceId);
        // Uses the same gate as laudVoice, and a refusal shows the same this_voice_can_not_be_laud
        // text.
        if (voice == null || grid.state == 0) {
            if (voice == null) {
                VoiceDao.getInstance().insertVoice(grid);
            }
            CancelLaudRequest request = new CancelLaudRequest(grid.voiceId, 0L);
            NetworkState.getNetCore().send(request);
            ToastUtils.showLongToast(context,context.getResources().getString(R.string.unlaud_success));
        } else {
            ToastUtils.showLongToast(context,context.getResources().getString(R.string.this_voice_can_not_be_laud));
        }
    }

    /**
     * 点击举报声音处理
     */
    public static void reportVoice(final Context context, Voice grid) {
        // A null grid does nothing and shows no toast.
        if (grid != null) {
            if (VoiceDao.getInstance().getVoice(grid.voiceId) == null) {
                VoiceDao.getInstance().insertVoice(grid);
            }
            try {
                JSONObject extra = new JSONObject();
                extra.put("type", 2);
                extra.put("programId", grid.voiceId);
                // extra holds type 2 and the voice id as programId, serialized to a JSON string
                // for the feedback scene.
                FeedbackResponse responseFeedback = new FeedbackResponse(null, NBSJSONObjectInstrumentation.toString(extra), null);
                // Registered before send so the end event cannot be missed. It ignores other
                // scenes and removes itself after its own scene ends.
                NetworkState.getNetCore().addNetSceneEndListener(8, new ITNetSceneEnd() {
                    @Override
                    public void end(int errType, int errCode, String errMsg, final NetScene scene) {
                        if (scene != responseFeedback) {
                            return;
                        }
                        // Shows the success toast whenever isSuccessCode accepts the pair, for
                        // example (0, 0). The pair (0, 246) shows the fail toast.
                        if (NetResultUtil.isSuccessCode(errType, errCode)) {
                            ToastUtils.showLongToast(context, context.getString(R.string.report_player_success));
                        } else {
                            ToastUtils.showLongToast(context, context.getString(R.string.report_player_fail));
                        }
                        // Each reportVoice call registers its own listener, so two reports in
                        // flight each get their own toast.
                        NetworkState.getNetCore().removeNetSceneEndListener(8, this);
                    }
                });

                NetworkState.getNetCore().send(responseFeedback);
            } catch (Exception e) {
                // An exception from building the JSON, registering or sending is logged, and no
                // toast is shown for it.
                LogUtils.error(e);
            }
        }
    }

    /**
     * 下载声音处理
     */
    public static void downloadVoice(BaseActivity baseActivity, Voice grid, DownloadVoiceManager.OnDownloadAddedListener listener) {
        DownloadVoiceManager.getInstance().downloadHelper.addDownloadWithDialog(baseActivity, grid, listener);
    }

    /**
     * 显示分享电台框
     */
    public static void showVoiceShareDialog(BaseActivity baseActivity, Voice grid) {
        // The event is recorded even when grid is null and no popup appears.
        UmsAgent.onEvent(baseActivity, "EVENT_RADIO_COLLECT");
        if (grid != null) {
            // Reads grid.detailProperty.shareUrl, so the voice must have its detail properties
            // loaded. The popup is anchored to the activity's content root.
            new SharePopupWindow(baseActivity, grid.detailProperty.shareUrl, grid.name, 10).showAtLocation((android.view.View) baseActivity.findViewById(android.R.id.content), 17, 0, 0);
        }
    }

    public static boolean checkProgramDownloadFileExist(long programId) {

        // Returns true only when a download record exists, its filePath is not blank and the file
        // is on disk. A record whose file was deleted yields false.
        Download download = DownloadDataManager.getInstance().findDownload(programId);
        boolean isDownloadVoiceExist = false;
        if (download != null && !StringUtils2.isBlankOrNull(download.filePath)) {
            LogUtils.debug("dev checkProgramDownloadFileExist path = %s", download.filePath);
            isDownloadVoiceExist = FileUtils.exists(download.filePath);
        }
        return isDownloadVoiceExist;
    }

    public static void showVoiceNewsVersionTips(final BaseActivity activity) {
        activity.showPosiNaviDialog(activity.getString(R.string.voice_news_version_tips_title),
                activity.getString(R.string.voice_news_version_tips_content),
                activity.getString(R.string.voice_news_version_tips_cancel),
                activity.getString(R.string.voice_news_version_tips_ok),
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs when the dialog invokes this Runnable. The check code comes from
                        // config key 26, or 16 when that key is unset.
                        int checkCode = SessionDbHolder.getConfigDb().getValueOrDefault(26, 16);
                        UpdateVersionUtil updateVersionUtil = new UpdateVersionUtil(activity, checkCode, true, null);
                        SessionDbHolder.getConfigDb().setValue2(51, 1);
                        // The util is added as the listener for id 10, and push registration is
                        // flagged true, before checkVersion(0) is called.
                        NetworkState.getNetCore().addNetSceneEndListener(10, updateVersionUtil);
                        updateVersionUtil.setPushRegistered(true);
                        updateVersionUtil.checkVersion(0);
                    }
                });
    }
}
