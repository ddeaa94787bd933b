/*
 * Downloads animation effect zip packages one at a time and has each unzipped into a folder named
 * after its effect id. enqueue replaces the pending queue with at most the first ten effects and
 * starts the head. Each request gets an EffectDownloadListener that points back to this singleton,
 * so a completed or failed download calls onStartNext, which starts the next queued effect. The
 * listener also writes a state code for the effect into AnimEffectStorage and records start and
 * unzip timing in SessionStats for reporting. The static helpers delete an effect's cached zip or
 * unzipped folder by id.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.common.base.utils.live.PackageStat;
import com.dorvinia.lizhifm.common.base.utils.live.RdsReporter;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.download.DownloadConfig;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class EffectDownloader implements NextDownloadListener {
    private final static String TAG = EffectDownloader.class.getSimpleName();

    /**
     * Effects still waiting to download. enqueue fills it and onStartNext takes entries from the
     * front; the download in progress is not in it.
     */
    private LinkedList<AnimEffect> pendingEffects;

    private EffectDownloader() {
        DownloadConfig config = new DownloadConfig.DownloadConfigBuilder()
                                                .setMaxTaskCount(1)
                                                .setRetryCount(3)
                                                .build();
        DownloadManager.getInstance().init(AppContext.getContext(), config);

        pendingEffects = new LinkedList<>();
    }

    public static EffectDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * delete cached effect zipFile
     */
    public static void deleteZipFile(long effectId) {
        // Ids of zero or below are ignored. For id 42 this deletes zipPath + "42.zip", the same
        // name download gives the request.
        if (effectId > 0) {
            FileUtils.deleteFile(new File(PathUtils.zipPath + buildZipName(effectId)));
        }
    }

    /**
     * delete cached effect unZipFile
     */
    public static void deleteUnzipDir(long effectId) {
        if (effectId > 0) {
            // Removes animResBasePath + "42" for id 42, the folder that download passes as the
            // unzip path.
            FileUtils.deleteFile(new File(PathUtils.animResBasePath + String.valueOf(effectId)));
        }
    }

    public static String buildZipName(long effectId) {
        return String.valueOf(effectId) + ".zip";
    }

    /**
     * The holder class is only initialized on the first getInstance call, so the constructor and
     * its DownloadManager setup run then, and the JVM's class-init locking makes it happen once.
     */
    private static class InstanceHolder {
        private static EffectDownloader INSTANCE = new EffectDownloader();
    }

    /**
     * 入队列，维护一个下载的动画队列（最多取前10个），上一个下载结束后再下载下一个
     */
    public void enqueue(List<AnimEffect> effectList) {
        if (effectList == null || effectList.isEmpty()) {
            return;
        }
        // A new call drops effects left from an earlier call; a download already running
        // continues, and when it ends its callback starts the head of this new queue.
        pendingEffects.clear();
        // Caps the queue at ten: 15 effects queue the first 10, and 4 effects queue all 4.
        pendingEffects.addAll(effectList.subList(0, effectList.size() < 10 ? effectList.size() : 10));

        // Null task key because no finished task triggered this start.
        onStartNext(null);
    }

    public void download(AnimEffect effect) {
        if (effect == null || StringUtils2.isBlankOrNull(effect.url)) {
            return;
        }

        String effectIdStr = String.valueOf(effect.effectId);

        DownloadRequest request = new DownloadRequest.Builder()
                .setName(buildZipName(effect.effectId))
                .setUri(effect.url)
                .setMd5(effect.md5) //for verifying binary file
                .setNeedUnzip(true)
                .setUnzipPath(PathUtils.animResBasePath + effectIdStr)
                .setFolder(new File(PathUtils.zipPath))
                .build();

        // Before every request the shared DownloadManager is initialized again, here with one task
        // slot and a retry count of 1.
        DownloadConfig config = new DownloadConfig.DownloadConfigBuilder()
                .setMaxTaskCount(1)
                .setRetryCount(1)
                .build();
        DownloadManager.getInstance().init(AppContext.getContext(), config);
        // The effect id string is the task key, and passing this as the next listener is what
        // chains the queue.
        DownloadManager.getInstance().download(request, effectIdStr, new EffectDownloadListener(effect, this));
    }

    @Override
    public void onStartNext(String taskKey) {
        if (pendingEffects.size() > 0) {
            AnimEffect nextEffect = pendingEffects.removeFirst();
            // Skipped here because download would return without starting anything, so no callback
            // would come and the queue would stall; recursion depth stays within the ten queued
            // entries.
            if (nextEffect == null || StringUtils2.isBlankOrNull(nextEffect.url)) {
                onStartNext(taskKey);
                return;
            }
            download(nextEffect);
        }
    }

    /**
     * One listener per effect. It maps download events to storage states: 1 started, 4 completed,
     * 2 paused or canceled, 3 failed.
     */
    private static class EffectDownloadListener implements DownloadListener {
        private AnimEffect effect;
        private NextDownloadListener next;

        public EffectDownloadListener(AnimEffect effect, NextDownloadListener next) {
            this.effect = effect;
            this.next = next;
        }

        @Override
        public void onStarted(String taskKey) {
            LogUtils.info(TAG, "onStart()");
            AnimEffectStorage storage = AnimEffectStorage.getInstance();
            if (storage != null) {
                // Start timing is only recorded when the storage instance exists.
                storage.updateState(effect.effectId, 1); //update effect state
                markDownloadStart(effect.effectId);
            }
        }

        @Override
        public void onConnecting(String taskKey) {
            LogUtils.info(TAG, "onConnecting()");

        }

        @Override
        public void onConnected(String taskKey, long total, boolean isRangeSupport) {
            LogUtils.info(TAG, "onConnected()");
        }

        @Override
        public void onProgress(String taskKey, long finished, long total, int progress) {

        }

        @Override
        public void onCompleted(String taskKey) {
            LogUtils.info(TAG, "onCompleted()");

            AnimEffectStorage storage = AnimEffectStorage.getInstance();
            if (storage != null) {
                storage.updateState(effect.effectId, 4); //update effect state
                markUnzipSuccess(effect.effectId);
            }
            // Only completion and failure start the next effect. Pause and cancel do not, so the
            // queue waits until a later callback or enqueue.
            if (next != null) {
                next.onStartNext(taskKey);
            }
        }

        @Override
        public void onDownloadPaused(String taskKey) {
            LogUtils.info(TAG, "onDownloadPaused()");
            AnimEffectStorage storage = AnimEffectStorage.getInstance();
            if (storage != null) {
                storage.updateState(effect.effectId, 2); //update effect state
            }
        }

        @Override
        public void onDownloadCanceled(String taskKey) {
            LogUtils.info(TAG, "onDownloadCanceled()");
            AnimEffectStorage storage = AnimEffectStorage.getInstance();
            if (storage != null) {
                storage.updateState(effect.effectId, 2); //update effect state
            }
        }

        @Override
        public void onFailed(String taskKey, DownloadException e) {
            LogUtils.info(TAG, "onFailed()");
            e.printStackTrace();
            AnimEffectStorage storage = AnimEffectStorage.getInstance();
            if (storage != null) {
                storage.updateState(effect.effectId, 3); //update effect state
            }
            if (next != null) {
                next.onStartNext(taskKey);
            }
        }

        public void markDownloadStart(long packageId) {

            SessionStats stats = SessionStats.instance();
            PackageStat startStat = stats.getPackageStat(packageId);
            // A new record is made when none exists or the last one succeeded. A retry after a
            // failure keeps the first start time, so its duration covers every attempt.
            if (startStat == null || (startStat != null && startStat.success)) {
                startStat = new PackageStat();
                startStat.startTime = System.currentTimeMillis();
                startStat.packageId = packageId;
                startStat.networkType = NetworkUtils.getNetworkGenerationName();
                startStat.success = false;

                stats.putPackageStat(packageId, startStat);
                RdsReporter.postPackageInfo("EVENT_LIVE_PAK_DOWNLOAD_START", startStat);
            }
        }

        public void markUnzipSuccess(long packageId) {
            SessionStats stats = SessionStats.instance();
            PackageStat stat = stats.getPackageStat(packageId);
            if (stat != null) {
                // Duration is set only once. With a start of 1000 ms and a current time of 3500 ms
                // it becomes 2500, and it is reported only when positive.
                if (stat.duration == 0) {
                    stat.duration = System.currentTimeMillis() - stat.startTime;
                    stat.networkType = NetworkUtils.getNetworkGenerationName();
                    stats.putPackageStat(packageId, stat);

                    if (stat.duration > 0) {
                        RdsReporter.postPackageDuration("EVENT_LIVE_PAK_UNZIP_SUCCESS", stat);
                    }
                }
                // Setting success lets the next markDownloadStart for this id begin a fresh
                // record.
                stat.success = true;
            }
        }
    }
}
