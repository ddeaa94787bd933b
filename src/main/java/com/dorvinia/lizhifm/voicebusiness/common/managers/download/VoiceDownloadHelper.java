/*
 * Turns a request to download one or more voices into stored download records and running download
 * tasks, and removes records together with their files. addDownloadWithDialog either uses the
 * saved audio quality or shows a quality dialog. downloadVoice then wraps the voice in a map and
 * passes it to confirmAndDownloadMultiple, which starts at once on Wi-Fi or asks for confirmation
 * with the estimated size on other networks. startMultiDownload inserts records through
 * DownloadDataManager on the IO executor and submits each one to startDownload3. The static
 * pendingVoiceId and currentDialog are shared by every instance, so only one quality dialog is
 * tracked at a time.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers.download;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.webkit.URLUtil;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.FileSizeFormatter;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager.OnDownloadAddedListener;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ReportActionScene;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Adds voices to the download list and removes downloaded ones.
 */
public class VoiceDownloadHelper extends DownloadTaskController
{
    /**
     * Voice id of the latest addDownloadWithDialog request, set even when that request ends early;
     * isDialogShowingFor compares against it.
     */
    private static long pendingVoiceId = 0;
    /**
     * The quality dialog currently tracked; a new dialog dismisses the previous one before
     * replacing it.
     */
    private static CommonDialogBuilder currentDialog;

    /**
     * Options shown in the download quality dialog.
     */
    private String[] getBandOptions(Context context, Voice voice)
    {
        // The four entries are super, high, low and set-default, in that order, because the click
        // handler maps positions 0 to 3 onto those choices; without a super band the first entry
        // is a text with no size.
        String[] options;
        if (voice.isHasSuperBand())
        {
            options = new String[]{context.getString(R.string.super_high_band_sound_version,
                    FileSizeFormatter.formatFileSize(voice.playProperty.track.superBand.size)), context.getString(
                    R.string.high_band_sound_version, FileSizeFormatter.formatFileSize(voice.playProperty.track.highBand.size)),
                    context.getString(R.string.low_band_sound_version, FileSizeFormatter.formatFileSize(voice.playProperty.track.lowBand.size)),
                    context.getString(R.string.select_default_download_sound_version)};
        }
        else
        {
            options = new String[]{context.getString(R.string.super_high_band_sound_version_unable),
                    context.getString(R.string.high_band_sound_version, FileSizeFormatter.formatFileSize(voice.playProperty.track.highBand.size)),
                    context.getString(R.string.low_band_sound_version, FileSizeFormatter.formatFileSize(voice.playProperty.track.lowBand.size)),
                    context.getString(R.string.select_default_download_sound_version)};
        }
        return options;
    }

    /**
     * Sums the size of the chosen band over all voices and divides it by 1024.
     */
    private int calculateDownloadSizeMb(BaseActivity activity, Map<Long, Voice> downloadList, int band)
    {
        long bSize = 0;
        // The caller passes a Collections.synchronizedMap, whose iterators must be used while
        // holding the map's lock, hence the synchronized block.
        synchronized (downloadList)
        {
            Set<Long> keys = downloadList.keySet();
            for (Long key : keys)
            {
                Voice voice = downloadList.get(key);
                if (voice != null)
                {
                    // Band 3 adds the super band size or, when there is none, the high band size.
                    // Band 2 adds high, 0 and 1 add low, and any other value adds nothing.
                    switch (band)
                    {
                        case 3:
                        {
                            if (voice.isHasSuperBand())
                                bSize += voice.playProperty.track.superBand.size;
                            else
                                bSize += voice.playProperty.track.highBand.size;
                            break;
                        }
                        case 2:
                        {
                            bSize += voice.playProperty.track.highBand.size;
                            break;
                        }
                        case 1:
                        case 0:
                        {
                            bSize += voice.playProperty.track.lowBand.size;
                            break;
                        }
                    }
                }
            }
        }
        // The sum is divided by 1024 with truncation, and the caller treats the result as
        // kilobytes: sizes of 3,000,000 and 2,000,000 give 5,000,000 / 1024 = 4882.
        return (int) (bSize / 1024);
    }

    /**
     * Returns true and shows a toast when the voice's file is already downloaded;
     * a record whose file is missing is updated instead.
     */
    public boolean isAlreadyInDownloadList(final Context context, final Voice voice)
    {
        // A record alone is not enough: the local file must also exist for the voice to count as
        // already downloaded.
        Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
        if (download != null)
        {
            File file = new File(download.filePath);
            if(file.exists())
            {
                final Runnable run = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastUtils.showLongToast(context, context.getString(R.string.aleady_in_download_list,
                                voice.name));
                    }
                };
                // startMultiDownload also calls this method from the IO executor, so the toast
                // runs directly only on the main thread and is posted otherwise.
                if (Looper.getMainLooper() ==
                        Looper.myLooper())
                {
                    run.run();
                }
                else
                {
                    ThreadUtils.MainHandler.post(run);
                }
                return true;
            }
            else
            {
                // A record whose file is gone is passed to updateDownload and false is returned,
                // letting the caller insert and download it again.
                DownloadDataManager.getInstance().updateDownload(download);
            }
        }
        return false;
    }

    /**
     * Downloads with the saved quality, or asks for a quality first when none is set.
     */
    public void addDownloadWithDialog(BaseActivity activity, final Voice voice, final OnDownloadAddedListener listener)
    {
        if (voice == null)
        {
            return;
        }
        
        pendingVoiceId = voice.voiceId;

        if (isAlreadyInDownloadList(activity, voice))
        {
            return;
        }

        // A saved quality of 1, 2 or 3 downloads directly; any other value, including 0, shows the
        // quality dialog.
        final int quality = VoicePreferences.getDownloadAudioQuality();
        final Voice currentVoice = voice;
        switch (quality)
        {
            case 1:
            case 2:
            case 3:
                downloadVoice(activity, voice, quality, listener);
                break;
            default:
            {
                if (currentDialog != null)
                {
                    currentDialog.dismiss();
                }
                currentDialog = new CommonDialogBuilder(activity, CommonDialog.showQualityDialog(activity,
                        getBandOptions(activity, voice), voice.isHasSuperBand(), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                LogUtils.debug("xyz which = %d", which);
                                dialog.dismiss();
                                // Position 0 downloads quality 3 only when the voice has a super
                                // band and does nothing otherwise. Position 1 downloads quality 2,
                                // position 2 downloads quality 1, and position 3 opens the home
                                // screen through RouteLauncher instead of downloading.
                                switch (which)
                                {
                                    case 0:
                                        if (currentVoice.isHasSuperBand())
                                        {
                                            downloadVoice(activity, currentVoice, 3, listener);
                                            UmsAgent.b(activity, "EVENT_DOWNLOAD_DIALOG_SET_HIGH");
                                        }
                                        break;
                                    case 1:
                                        UmsAgent.b(activity, "EVENT_DOWNLOAD_DIALOG_HIGH");
                                        downloadVoice(activity, currentVoice, 2, listener);
                                        break;
                                    case 2:
                                        UmsAgent.b(activity, "EVENT_DOWNLOAD_DIALOG_LOW");
                                        downloadVoice(activity, currentVoice, 1, listener);
                                        break;
                                    case 3:
                                        RouteLauncher.openHome(activity);
                                        UmsAgent.b(activity, "EVENT_DOWNLOAD_DIALOG_SET_DEFAULT");
                                        break;
                                }
                            }
                        }, -1));
                currentDialog.show();
            }
                break;
        }

    }

    /**
     * Whether the quality dialog is showing for the given voice.
     */
    public boolean isDialogShowingFor(long voiceId)
    {
        // True only while the tracked dialog is showing and it was opened for this voice id.
        return currentDialog != null && currentDialog.isShowing() && pendingVoiceId == voiceId;
    }

    /**
     * Starts the download at once on Wi-Fi; on other networks asks for confirmation
     * with the total size first.
     */
    public void confirmAndDownloadMultiple(final BaseActivity activity, TreeMap<Long, Voice> tmpDownloadList,
                                           final int band, String voiceName, final OnDownloadAddedListener listener)
    {
        // Without a network a toast is shown and nothing is queued.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext()))
        {
            ToastUtils.showLongToast(activity, activity.getString(R.string.network_fail));
            return;
        }

        Map<Long, Voice> syncDownloadList = null;
        if (tmpDownloadList != null)
        {
            // The map is wrapped so calculateDownloadSizeMb can lock it while iterating; a null
            // map ends the call without any download.
            syncDownloadList = Collections.synchronizedMap(tmpDownloadList);
        }
        
        if (syncDownloadList != null)
        {
            // On Wi-Fi, downloading starts without asking. Otherwise the total size is shown in a
            // confirmation dialog, and startMultiDownload runs only from its positive action.
            if (NetworkUtils.isWifiConnected(AppContext.getContext()))
            {
                startMultiDownload(activity, syncDownloadList, band, listener);
            }
            else if (NetworkUtils.isNetworkAvailable(AppContext.getContext()))
            {
                long downloadSize = calculateDownloadSizeMb(activity, syncDownloadList, band);
                // readSize converts the kilobyte total to gigabytes rounded down to two places and
                // is used only in the GB branch: 2,097,152 gives 2.0GB.
                float readSize = new BigDecimal(downloadSize/1024.0f/1024.0f).setScale(2,   BigDecimal.ROUND_DOWN).floatValue(); 
                String formatSize = "";
                // Above 1024 * 1024 the text is in GB, above 1024 in whole MB by integer division,
                // and otherwise in KB: 4882 becomes 4MB and 800 stays 800KB.
                if (downloadSize > 1024)
                {
                    if (downloadSize > 1024 * 1024)
                    {
                        formatSize = readSize + "GB";
                    }
                    else
                    {
                        formatSize = downloadSize / 1024 + "MB";
                    }
                }
                else
                {
                    formatSize = downloadSize + "KB";
                }

                final Map<Long, Voice> confirmedList = syncDownloadList;
                activity.showPosiNaviDialog(activity.getString(R.string.download_alert_title), activity.getString(
                        R.string.download_alert_msg, voiceName, formatSize), new Runnable() {

                    @Override
                    public void run()
                    {
                        startMultiDownload(activity, confirmedList, band, listener);
                    }
                });
            }
        }
    }

    /**
     * Downloads a single voice in the given quality.
     */
    private void downloadVoice(final BaseActivity activity, Voice voice, final int quality, final OnDownloadAddedListener listener)
    {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext()))
        {
            ToastUtils.showLongToast(activity, activity.getString(R.string.network_fail));
            return;
        }
        // A single voice goes through the same map-based path as batch downloads, so it gets the
        // same Wi-Fi check and confirmation.
        TreeMap<Long, Voice> treeMap = new TreeMap<Long, Voice>();
        treeMap.put(voice.voiceId, voice);

        confirmAndDownloadMultiple(activity, treeMap, quality, voice.name, listener);
    }

    /**
     * Adds the voices to the download list on the IO thread.
     */
    private void startMultiDownload(final Context context, final Map<Long, Voice> voiceMap, final int quality,
            final OnDownloadAddedListener listener)
    {
        LogUtils.debug(" startMultDownload...");
        // Database inserts and task submission run on the IO executor. The toast after this call
        // is shown right away on the calling thread, before any record is written and whether or
        // not any insert succeeds.
        ThreadExecutor.IO.execute(new Runnable()
        {
            @Override
            public void run()
            {
                SessionDBHelper helper = SessionDbHolder.getSessionDb();
                
                Set<Long> keys = voiceMap.keySet();
                for (Long voiceId : keys) {
                    Voice voice = voiceMap.get(voiceId);
                    // A null voice stops the loop, skipping all remaining entries.
                    if (voice == null) {
                        break;
                    }
                    if (!isAlreadyInDownloadList(context, voice)) {
                        // Records are created only for a logged-in session; otherwise the voice is
                        // skipped without any message.
                        if (helper.isLoggedIn()) {
                            Download download = DownloadDataManager.getInstance().buildDownload(voice, quality);
                            DownloadDataManager.getInstance().insertDownload(download);
                            // Follow-up work runs only when the download object carries a positive
                            // id after insertDownload.
                            if (download.id > 0) {
                                // The session value, the show_download_badge preference and the
                                // two notifications are set before the task is submitted, so they
                                // take effect even if submission throws.
                                helper.setValue2(34, 1);
                                NotificationCenter.getInstance().postNotification("updateTotalMessageState");
                                AppPrefs.prefs(AppContext.getPreferencesName(), 0).
                                        edit().
                                        putBoolean("show_download_badge",
                                                true).
                                        commit();
                                NotificationCenter.getInstance().postNotification("show_download_badge");
                                // Submit the download task
                                try {
                                    // startDownload3 is called with connect set to false. An
                                    // exception from it or from the later steps is logged, and the
                                    // loop moves on to the next voice.
                                    startDownload3(download, false);

                                    VoiceDao.getInstance().increaseDownloadCount(voice.voiceId);
                                    NotificationCenter.getInstance().postNotification(Voice.propertyNotificationKey(voice.voiceId));

                                    if (listener != null) {
                                        // The listener is called back on the main thread once for
                                        // each voice added.
                                        ThreadUtils.MainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDownloadAdded();
                                            }
                                        });
                                    }

                                ReportActionScene liveScene = new ReportActionScene(voiceId, 1);
                                NetworkState.getNetCore().send(liveScene);
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                }
                            }
                        }
                    }
                }
            }
        });
        ToastUtils.showLongToast(context, context.getString(R.string.add_to_download_list));
    }

    @Override
    public void startDownload3(Download download, boolean connect)
    {
        super.startDownload3(download, connect);
    }
    
    /**
     * Removes the download record together with its local files.
     */
    @Override
    public boolean deleteDownloadRecord(Long voiceId)
    {
        try
        {
            // With no remote downloader the whole download storage is cleared, not just this
            // record. Otherwise the task is paused and, when a record exists, removed from the
            // downloader. A RemoteException is logged and local cleanup still goes ahead.
            IDownloader downloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
            if (downloader == null)
            {
                DownloadDataManager.getInstance().clearDownloadStorage();
            }
            else 
            {
                downloader.pauseDownload(voiceId, false);
                Download existingDownload = DownloadDataManager.getInstance().findDownload(voiceId);
                if (existingDownload != null)
                {
                    downloader.removeFromDownload(existingDownload);
                }
            }
        }
        catch (RemoteException e)
        {
            LogUtils.error(e);
        }
        // A null or non-positive id skips local cleanup and still returns true.
        if (voiceId != null && voiceId > 0)
        {
            // Without a play list the method returns false before the record or its files are
            // touched, even though the remote task has already been removed.
            if (PlayListManager.getInstance().getPlayList() == null) {
                return false;
            }
            long groupId = PlayListManager.getInstance().getPlayList().getGroupId();
            
            Download download = DownloadDataManager.getInstance().findDownload(voiceId);
            // After clearDownloadStorage above, no record is found here and false is returned.
            if (download == null) {
                return false;
            }
            
            DownloadDataManager.getInstance().deleteDownload(voiceId);
            Voice playedVoice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
            // Records with status 8 are passed to backUpDownload before their files are removed.
            if (download.status == 8)
            {
                DownloadDataManager.getInstance().backUpDownload(false, download);
            }
            // The voice is also removed from play list group 2 when that list is active and this
            // voice is the one being played.
            if (groupId == 2L && playedVoice != null && playedVoice.voiceId == voiceId)
            {
                PlayListManager.deleteVoice(2L, voiceId);
            }
            
            // The stored file path is used first; when it is null, the path is rebuilt from the
            // URL the same way buildDownload derives it.
            if(download.filePath != null){
                FileUtils.deleteFile(new File(download.filePath));
            }else if(download.url != null){
                FileUtils.deleteFile(new File(PathManager.getInstance().getDownloadPath() + URLUtil.guessFileName(download.url, null, null)));
            }
            
            // The voice's .prop file
            FileUtils.deleteFile(new File(PathManager.getInstance().getDownloadPath() + voiceId + ".prop"));
        }
        return true;
    }
}
