/*
 * Gives the app one shared entry point to a remote download service, reached through an
 * IDownloader binder. Callers either use the connected downloader directly or hand a Runnable to
 * runServiceTask, which queues the task and binds the service. When the service connects,
 * onServiceConnected stores the downloader and passes every queued task, in order, to a
 * single-thread executor. When downloadFinished arrives and no tasks are queued, the service is
 * unbound. The same object receives the service's callbacks and turns them into status-bar
 * notifications for progress, successes and failures, and it exposes three helper objects that are
 * created once.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.format.Formatter;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IDownloadMaterialService;
import com.dorvinia.lizhifm.common.base.utils.NotificationHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.FileSizeFormatter;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadingProgramListActivity;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.client.DownloadClient;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implements the download-client callback so it can be passed to
 * DownloadClient.bindDownloadService and receive connection, notification and finish events.
 */
public class DownloadVoiceManager implements DownloadClient.DownloadServiceCallback {


    /**
     * With one thread, the tasks handed over in onServiceConnected run strictly in queue order and
     * never in parallel.
     */
    private Executor                    executor; // 执行单线程任务的Executor
    /**
     * Holds tasks submitted while no service is connected. runServiceTask fills it and
     * onServiceConnected drains it, always while holding lock.
     */
    private LinkedList<Runnable>        pendingTasks; // 队列,等待单线程执行器执行任务
    /**
     * Guards pendingTasks in runServiceTask, onServiceConnected and downloadFinished, so
     * downloadFinished reads a consistent view of waiting tasks before it unbinds.
     */
    private Object lock; // 线程锁
    /**
     * Binder to the remote service. It is null until onServiceConnected runs, and it is reset to
     * null on unbind or when a probe call in getRemoteDownloader throws.
     */
    private IDownloader downloader;

    /**
     * Set by init. bindDownloadService falls back to the application context when init has not
     * run.
     */
    private Context context;

    IHostModuleService hostModuleService;

    public VoiceDownloadRemover voiceDownloadRemover;

    public MaterialDownloadHelper materialDownloadManager;

    public VoiceDownloadHelper downloadHelper;
    public interface OnDownloadAddedListener{
        void onDownloadAdded();
    }

    // 单例模式
    private DownloadVoiceManager() {
        executor = Executors.newSingleThreadExecutor(); // 单线程的Executor
        pendingTasks = new LinkedList<>();
        lock = new Object();

        // No binding is made at construction; the first runServiceTask starts it.
        downloader = null;
        hostModuleService = ServiceLocator.HostServices.hostModule;

        voiceDownloadRemover = new VoiceDownloadRemover();

        materialDownloadManager = new MaterialDownloadHelper();

        downloadHelper = new VoiceDownloadHelper();

    }

    public void init(Context context){
        // Stores the context that notifications and binding use. On API 26 and above,
        // NotificationHelper.getChannelId(1) is also called, because notifications there need a
        // channel.
        this.context = context;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.getChannelId(1);
        }
    }

    // 绑定下载服务
    private void bindDownloadService() {
        try {
            // If init was never called, the application context is used and kept for later
            // notifications and for unbinding.
            if (context == null) {
                context = AppContext.getContext();
            }
            // Passes this object as the callback, so onServiceConnected fires once the binding
            // completes. Exceptions are only logged, and queued tasks stay in place.
            DownloadClient.bindDownloadService(context, this);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    // 解除绑定
    private void unbindDownloadService() {
        try {
            // Unbinds only while a downloader is held. The field is cleared first, so
            // getRemoteDownloader reports null from then on.
            if (downloader != null) {
                setDownloader(null);
                DownloadClient.unbindDownloadService(context);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    // 远程下载器处于暂停状态时交给DownloadDataManager处理
    public void resumeIfPaused() {
        // Reads the remote pause state and clears the locally stored download state only when the
        // downloader reports it is paused. With no connected downloader nothing happens.
        try {
            IDownloader remoteDownloader = DownloadVoiceManager.getInstance().getRemoteDownloader();
            LogUtils.debug("reset downloader=%s", remoteDownloader);
            if (remoteDownloader != null) {
                boolean isPaused = remoteDownloader.isPaused();
                LogUtils.debug("AccountStorage [init] downloading isPaused:" + isPaused);
                if (isPaused) {
                    DownloadDataManager.getInstance().clearDownloadStorage();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so
     * concurrent callers still get a single instance.
     */
    private static class InstanceHolder {
        private static final DownloadVoiceManager INSTANCE = new DownloadVoiceManager();
    }

    public static DownloadVoiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 返回各音质版本的描述文字
    public String[] getBandVersionNames(Context context, Voice voice) {
        // Without a context no strings can be built, so an empty array is returned.
        if (context == null) {
            return new String[0];
        }
        // Always returns three entries, in the order super, high, low. Without a super band, the
        // first entry is a fixed unavailable label with no size, so each quality keeps its
        // position.
        if (voice.isHasSuperBand()) {
            return new String[] {
                    context.getString(R.string.super_high_band_sound_version,
                            FileSizeFormatter.formatFileSize(voice.playProperty.track.superBand.size)),
                    context.getString(R.string.high_band_sound_version,
                            FileSizeFormatter.formatFileSize(voice.playProperty.track.highBand.size)),
                    context.getString(R.string.low_band_sound_version,
                            FileSizeFormatter.formatFileSize(voice.playProperty.track.lowBand.size))
            };
        } else {
            return new String[] {
                    context.getString(R.string.super_high_band_sound_version_unable),
                    context.getString(R.string.high_band_sound_version,
                            FileSizeFormatter.formatFileSize(voice.playProperty.track.highBand.size)),
                    context.getString(R.string.low_band_sound_version,
                            FileSizeFormatter.formatFileSize(voice.playProperty.track.lowBand.size))
            };
        }
    }

   //保存正常的cdn列表
    public void saveValidCdnHost2(final String cdnHost, final List<String> validHosts) {
        // Does nothing when the host is blank or the list is null.
        if (validHosts != null && !StringUtils2.isBlankOrNull(cdnHost)) {
            if (getRemoteDownloader() != null) {
                try {
                    getRemoteDownloader().saveValidCdnHost(cdnHost, validHosts);
                } catch (RemoteException e) {
                    LogUtils.error(e);
                } catch (Exception e2) {
                    LogUtils.error(e2);
                }
            } else {
                // With no connected downloader, the call is queued. Once the service connects, it
                // re-runs this same method on the executor; if the downloader is still null then,
                // it queues itself again.
                DownloadVoiceManager.getInstance().runServiceTask(new Runnable() {
                    @Override
                    public void run() {
                        saveValidCdnHost2(cdnHost, validHosts);
                    }
                });
            }
        }
    }


    public IDownloadMaterialService getMaterialService() {
        return materialDownloadManager;
    }


    public void savePValidCdnHost(final String cdnHost, final List<String> validHosts) {
        if (validHosts != null && !StringUtils2.isBlankOrNull(cdnHost)) {
            // Works like saveValidCdnHost2 but reads the downloader once, so the null check and
            // the call use the same reference.
            IDownloader remoteDownloader = getRemoteDownloader();
            if (remoteDownloader != null) {
                try {
                    remoteDownloader.saveValidCdnHost(cdnHost, validHosts);
                } catch (RemoteException e) {
                    LogUtils.error(e);
                } catch (Exception e2) {
                    LogUtils.error(e2);
                }
            } else {
                DownloadVoiceManager.getInstance().runServiceTask(new Runnable() {
                    @Override
                    public void run() {
                        savePValidCdnHost(cdnHost, validHosts);
                    }
                });
            }
        }
    }


    public DownloadingData getDownloadingData(long jobId){
        DownloadingData downloadingData = null;
        try {
            // Returns null when the service is not connected or the remote call throws.
            IDownloader downloader = getRemoteDownloader();
            if (downloader != null) {
                downloadingData = downloader.getDownloadingData(jobId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.error(e);
        }
       return downloadingData;
    }

    /**
     * 远程Downloader是否有存在的下载任务?
     */
    public boolean hasDownloadTask(){
        boolean result = false;
        try {
            IDownloader remoteDownloader = getRemoteDownloader();
            // With no connected service, stale stored download state is cleared and false is
            // returned.
            if (remoteDownloader == null) {
                DownloadDataManager.getInstance().clearDownloadStorage();
            } else {
                LogUtils.debug("dev downloader isEmpty = %s" + remoteDownloader.isDownloadQueueEmpty());
                // True when the remote queue holds at least one job. Any exception leaves the
                // result false.
                result = !remoteDownloader.isDownloadQueueEmpty();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
       return result;
    }

    @Override
    public void showNewDownloadNotification(Download download, int leftCount) {
        LogUtils.error("IDownloaderCallbackImpl showNewDownloadNotification");
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the success (3842) and failed (3843) notifications, so only the progress
        // notification 3841 shows while downloading.
        nm.cancel(3842);
        nm.cancel(3843);

        String title = context.getString(R.string.noti_downloading_title, download.name);
        // Speed is a fixed "0 B/s" because the job has just started. Sizes read like "1.2 MB / 5.0
        // MB". The remaining-count part is empty when leftCount is 0 or less.
        String msg = context.getString(R.string.noti_downloading_msg,
                "0 B/s", Formatter.formatShortFileSize(context, download.downloadedSize)
                        + " / " + Formatter.formatShortFileSize(context, download.totalSize),
                (leftCount <= 0) ? "" : context.getString(R.string.noti_downloading_left_msg, String.valueOf(leftCount)));

        // Request code 3841 matches the notification id. FLAG_UPDATE_CURRENT updates an existing
        // pending intent in place, and a tap opens the downloading list through the host entry
        // activity.
        com.dorvinia.lizhifm.common.managers.notification.NotificationHelper.showNotification(
                context, 3841, true, title, msg,
                PendingIntent.getActivity(context, 3841,
                        hostModuleService.getEntryPointActivityComponentIntent(
                                context,
                                new ComponentName(AppContext.getPackageName(), DownloadingProgramListActivity.class.getName())
                        ),
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
        );
    }

    @Override
    public void refreshDownloadingNotification(String name, float speed, int received, int total, int leftCount) {
        LogUtils.error("IDownloaderCallbackImpl refreshDownloadingNotification");
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(3842);
        nm.cancel(3843);
        String title = context.getString(R.string.noti_downloading_title, name);
        // Same layout as the new-download notification, but with the live speed from
        // FileUtils.formatSpeed and the received and total byte counts.
        String msg = context.getString(R.string.noti_downloading_msg,
                FileUtils.formatSpeed(speed), Formatter.formatShortFileSize(context, received)
                        + " / " + Formatter.formatShortFileSize(context, total),
                (leftCount <= 0) ? "" : context.getString(R.string.noti_downloading_left_msg, String.valueOf(leftCount)));

        // Posted with false where the new-download notification passes true; the id and tap target
        // are the same.
        com.dorvinia.lizhifm.common.managers.notification.NotificationHelper.showNotification(context, 3841, false, title, msg,
                PendingIntent.getActivity(context, 3841, hostModuleService.getEntryPointActivityComponentIntent(context, new ComponentName(AppContext.getPackageName(), DownloadingProgramListActivity.class.getName())), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void refreshDownloadSuccessNotification(int successCount) {
        LogUtils.error("IDownloaderCallbackImpl refreshDownloadSuccessNotification");
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A positive count shows notification 3842, which opens the downloaded list; zero or less
        // removes it.
        if (successCount > 0) {
            String title = context.getString(R.string.noti_downloaded_success_title);
            String msg = context.getString(R.string.noti_downloaded_success_msg, String.valueOf(successCount));

            com.dorvinia.lizhifm.common.managers.notification.NotificationHelper.showNotification(context, 3842, true, title, msg,
                    PendingIntent.getActivity(context, 3842, hostModuleService.getEntryPointActivityComponentIntent(context, new ComponentName(AppContext.getPackageName(), DownloadListActivity.class.getName())), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            nm.cancel(3842);
        }
    }

    @Override
    public void refreshDownloadFailedNotification(int failedCount) {
        LogUtils.error("IDownloaderCallbackImpl refreshDownloadFailedNotification");
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Failures use id 3843 and open the downloading list rather than the downloaded list; a
        // count of zero or less cancels the notification.
        if (failedCount > 0) {
            String title = context.getString(R.string.noti_downloaded_failed_title);
            String msg = context.getString(R.string.noti_downloaded_failed_msg, String.valueOf(failedCount));

            com.dorvinia.lizhifm.common.managers.notification.NotificationHelper.showNotification(context, 3843, true, title, msg,
                    PendingIntent.getActivity(context, 3843, hostModuleService.getEntryPointActivityComponentIntent(context, new ComponentName(AppContext.getPackageName(), DownloadingProgramListActivity.class.getName())), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            nm.cancel(3843);
        }
    }

    @Override
    public boolean isOpenAndNotError() {
        // Always reports false to the download client.
        return false;
    }

    @Override
    public void onServiceConnected(IDownloader downloader) {
        // Stored before the queue is drained, so queued tasks that call getRemoteDownloader see
        // the downloader.
        this.downloader = downloader;
        // 服务连接后执行排队的任务
        synchronized (lock) {
            // Queued tasks go to the executor in insertion order and the queue is emptied. With no
            // queued work, the connection is used instead to check for a paused downloader.
            if (!pendingTasks.isEmpty()) {
                for (Runnable task : pendingTasks) {
                    // 执行任务
                    executor.execute(task);
                }
                pendingTasks.clear();
            } else {
                DownloadVoiceManager.getInstance().resumeIfPaused();
            }
        }
    }

    @Override
    public void downloadFinished() {
        LogUtils.error("IDownloaderCallbackImpl downloadFinished");
        synchronized (lock) {
            // Unbinds only when no task is waiting for a connection; otherwise the binding stays.
            if (pendingTasks.isEmpty()) {
                unbindDownloadService();
            }
        }
    }


    /**
     * 将任务加入任务队列并绑定下载服务,服务连接后由单线程执行器执行
     */
    public void runServiceTask(final Runnable task) {
        LogUtils.error("IDownloaderCallbackImpl runServiceTask");
        synchronized (lock) {
            // Binds on every call, whatever the current state. The task waits in the queue until
            // onServiceConnected drains it.
            pendingTasks.add(task);
            bindDownloadService();
        }
    }


    /**
     * 返回远程接口IDownloader
     */
    public IDownloader getRemoteDownloader() {
        // The queue query works as a liveness probe: if it throws, the stale downloader is dropped
        // and null is returned.
        if (downloader != null) {
            try {
                LogUtils.error("getRemoteDownloader" + " isHasDownloadTask=%s" + !downloader.isDownloadQueueEmpty());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("getRemoteDownloader error" + e);
                setDownloader(null);
            }
        } else {
            LogUtils.error("getRemoteDownloader is null, service is shut down");
        }
        return downloader;
    }

    private void setDownloader(IDownloader downloader) {
        this.downloader = downloader;
    }


}
