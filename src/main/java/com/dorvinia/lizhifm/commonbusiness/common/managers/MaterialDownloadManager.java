/*
 * Tracks and drives downloads of audio materials, keyed by a voice id derived from each material
 * id's hash. Materials with an external URL go through the social download utility and a
 * MaterialDownloadListener; all others go through the voice download helper. Both paths persist
 * Download records in the shared download storage. Status changes reach the UI as MaterialEntry
 * events on the default EventBus, but only for materials first registered in materialInfos by
 * startDownload2 or resumeDownload. The download and resume calls wait for a network check that
 * asks for confirmation when not on Wi-Fi.
 */
package com.dorvinia.lizhifm.commonbusiness.common.managers;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.dorvinia.lizhifm.common.base.holder.material.MaterialEntry;
import com.dorvinia.lizhifm.common.base.models.bean.DownloadSongInfo;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialDownloadStatus;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMaterialDownloadManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.social.IDownloadUtilService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MaterialDownloadManager implements IMaterialDownloadManagerService {

    /**
     * Each new download's file path is this directory plus the material's full name; the
     * constructor creates the directory if it is absent.
     */
    public static final String downloadDir = StorageUtils.getExternalStorageDirectory().getPath() + "/music/";
    /**
     * Materials registered by startDownload2 and resumeDownload, keyed by the int value of their
     * voice id; both notifyStatus helpers drop events for ids not found here.
     */
    private SparseArray<MaterialInfo> materialInfos = new SparseArray<>();
    IDownloadUtilService downloadUtilService = ServiceLocator.SocialServices.downloadUtil;
    /**
     * Storage-level callbacks, each receiving a voice id, which turn storage changes into
     * MaterialEntry events for registered materials.
     */
    private DownloadStorage.OnDownloadDataChangedListener downloadDataListener = new DownloadStorage.OnDownloadDataChangedListener() {

        @Override
        public void onDownloadDataChanged(long l) {
            Download download = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByVoiceId(l);
            if (download != null) {
                // The stored status is converted with DownloadSongInfo.toStatus before posting, so
                // the event carries the converted value rather than download.status.
                int status = DownloadSongInfo.toStatus(download.status);
                notifyStatus(l, status);
            }
        }

        @Override
        public void onDownloadCompleted(long l) {
            // Posts 0 first, then writes 8 to the record only if it is not already 8, so repeated
            // completion callbacks save the record once.
            notifyStatus(l, 0);
            Download download = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByVoiceId(l);
            if (download != null && download.status != 8) {
                download.status = 8;
                saveDownload(download, false);
            }
        }

        @Override
        public void onDownloadDelete(long l) {
            // Posts 3 before the storage record for this voice id is removed.
            notifyStatus(l, 3);
            ServiceLocator.VoiceServices.downloadStorageHelper.deleteDownload(l);
        }

        private void notifyStatus(long voiceId, int status) {
            MaterialInfo materialInfo = materialInfos.get((int) voiceId);
            if (materialInfo != null) {
                MaterialEntry materialEntry = new MaterialEntry(materialInfo, status);
                EventBus.getDefault().post(materialEntry);
            }
        }
    };

    /**
     * Per-material progress for external downloads, filled by MaterialDownloadListener.onProgress
     * and read by getDownloadingData; created lazily, and nothing here removes entries.
     */
    public Map<String, DownloadingData> downloadingDataMap;

    private MaterialDownloadManager() {
        // Registration is skipped when the storage helper is not yet set, and this is the only
        // place it happens, so in that case storage events never reach this manager.
        if (ServiceLocator.VoiceServices.downloadStorageHelper != null) {
            ServiceLocator.VoiceServices.downloadStorageHelper.addOnDownloadDataChangedListener(downloadDataListener);
        }
        File downloadDirFile = new File(downloadDir);
        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs();
        }
    }



    /**
     * 根据material id 获取DownloadingData
     */
    public DownloadingData getDownloadingDataByMaterialId(String materialId) {
        // Creates the map on first use and an empty DownloadingData for each unseen id, so the
        // result is non-null and is the same object for repeated calls with the same id.
        if (downloadingDataMap == null) {
            downloadingDataMap = new HashMap<>();
        }

        if (!downloadingDataMap.containsKey(materialId)) {
            DownloadingData downloadingData = new DownloadingData();
            downloadingDataMap.put(materialId, downloadingData);
        }
        return downloadingDataMap.get(materialId);
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static class MaterialDownloadManagerHolder {
        private static final MaterialDownloadManager instance = new MaterialDownloadManager();
    }

    public static MaterialDownloadManager getInstance() {
        return MaterialDownloadManagerHolder.instance;
    }

    public interface MaterialCallback {
        void onResult(List<MaterialDownloadStatus> status);
    }

    /**
     * 外部往里面传入materialIds, 设置文件状态与下载进度，并给 MaterialCallback 回调
     */
    public void queryMaterialStatus(String[] materialIds, MaterialCallback callback) {
        List<MaterialDownloadStatus> statuses = new ArrayList<>();
        MaterialDownloadStatus downloadStatus;
        // Produces one status per input id, in input order. fileStatus is 0 when a record with
        // stored status 8 has its file on disk, 1 for stored status 2, and 2 for stored status 1
        // or 4. It is 3 when there is no record, the id is blank, or the finished file is missing.
        // Other stored statuses leave fileStatus at its default.
        for (String materialId : materialIds) {
            long voiceId = toVoiceId(materialId);
            downloadStatus = new MaterialDownloadStatus();
            // This field holds the derived voice id, not the original string.
            downloadStatus.materialId = voiceId;
            // A blank id maps to voice id 0, which is reported as 3 without a storage lookup.
            if (voiceId != 0) {
                Download download = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByVoiceId(voiceId);
                if (download != null) {
                    switch (download.status) {
                        default:
                            break;
                        case 1:
                            downloadStatus.fileStatus = 2;
                            break;
                        case 2:
                            downloadStatus.fileStatus = 1;
                            break;
                        case 4:
                            downloadStatus.fileStatus = 2;
                            break;
                        case 8:
                            File file = new File(download.filePath);
                            if (file.exists()) {
                                downloadStatus.fileStatus = 0;
                            } else {
                                downloadStatus.fileStatus = 3;
                                // A finished record whose file is gone from disk is purged, so the
                                // next query finds no record and also reports 3.
                                ServiceLocator.VoiceServices.downloadStorageHelper.deleteDownload(download);
                            }
                    }
                    // The totalSize guard also keeps the ratio from dividing by zero.
                    downloadStatus.progress = (downloadStatus.fileStatus == 3 || download.totalSize <= 0) ?0.0F: (float) download.downloadedSize / download.totalSize;
                } else {
                    downloadStatus.fileStatus = 3;
                    downloadStatus.progress = 0.0F;
                }
            } else {
                downloadStatus.fileStatus = 3;
                downloadStatus.progress = 0.0F;
            }
            statuses.add(downloadStatus);
        }
        // The callback runs synchronously on the caller's thread, once, after every id is
        // processed.
        callback.onResult(statuses);
    }


    @Override
    public void pause(MaterialInfo material) {
        try {
            // External URLs are paused by URL and others by voice id; any exception is printed and
            // swallowed, so callers get no failure signal.
            if (downloadUtilService.checkIsExternalResource(material.url)) {
                downloadUtilService.pauseDownloadExternalMaterial(material.url);
            } else {
                long voiceId = toVoiceId(material.materialId);
                ServiceLocator.VoiceServices.voiceDownloadHelper.getDownloadMaterial().pauseDownload(voiceId, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 检查网络后开始下载素材，下载状态通过 statusListener 回调
     */
    public void download(BaseActivity activity, MaterialInfo material, @Nullable MaterialStatusListener statusListener) {
        // Size 0 is passed, so the mobile-data prompt shows no size text.
        checkNetworkAndRun(activity, material.name, 0, new Runnable() {

            @Override
            public void run() {
                startDownload2(material, statusListener);
            }
        });
    }

    /**
     * The reported status starts at 2, becomes 0 when storage already marks the download finished,
     * and becomes 3 when any step throws, after which the partial download is cancelled. When a
     * record already waits with stored status 1, no new task starts, but the material is still
     * registered and 2 is reported.
     */
    private void startDownload2(MaterialInfo materialInfo, @Nullable MaterialStatusListener statusListener) {
        int status = 2;
        if (isDownloadFinished(toVoiceId(materialInfo.materialId))) {
            status = 0;
        } else {
            try {
                if (!isDownloadWaiting(toVoiceId((materialInfo.materialId)))) {
                    // fullName must be set before buildDownloadPath, which appends it to
                    // downloadDir.
                    materialInfo.fullName = materialInfo.concatFullName();

                    materialInfo.path = buildDownloadPath(materialInfo);
                    Download downloadInfo = getDownload(materialInfo.materialId);
                    // An existing record is reused as it is; only a missing one is built from the
                    // material, with stored status 1 and type 2.
                    if (downloadInfo == null) {
                        downloadInfo = new Download();
                        downloadInfo.name = materialInfo.fullName;
                        downloadInfo.format = materialInfo.format;
                        downloadInfo.type = 2;
                        downloadInfo.voiceId = toVoiceId(materialInfo.materialId);
                        downloadInfo.filePath = materialInfo.path;
                        downloadInfo.status = 1;
                        downloadInfo.url = materialInfo.url;
                        downloadInfo.remoteUrl = materialInfo.url;
                        downloadInfo.materialId = materialInfo.materialId;
                    }
                    // saveDownload may return a reloaded record, so the returned object, not
                    // downloadInfo, is handed to the task.
                    Download download = saveDownload(downloadInfo, true);
                    startDownloadTask(materialInfo, download);
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancelDownload(materialInfo);
                status = 3;
            }
        }

        // Registers the material so later storage and listener events for this voice id can be
        // posted; this runs for the finished, waiting, started and failed cases alike.
        materialInfos.append((int) toVoiceId(materialInfo.materialId), materialInfo);

        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }

        // Failures are reported only to the listener; success and waiting states are also
        // broadcast.
        if (status != 3) {
            //成功或者等待完成，发送广播
            MaterialEntry entity = new MaterialEntry(materialInfo, status);
            EventBus.getDefault().post(entity);
        }
    }

    private boolean isDownloadFinished(long voiceId) {
        return ServiceLocator.VoiceServices.downloadStorageHelper.isDownloadFinished(voiceId);
    }

    private boolean isDownloadWaiting(long voiceId) {
        Download download = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByVoiceId(voiceId);
        // Only stored status 1 counts as waiting; a missing record does not.
        return download != null && download.status == 1;
    }

    /**
     * 取消下载
     */
    public void cancelDownload(MaterialInfo material) {
        // A null material is ignored. External downloads are cancelled by the MD5 string of their
        // URL and others are removed by voice id; errors are printed and ignored.
        if (material != null) {
            try {
                if (downloadUtilService.checkIsExternalResource(material.url)) {
                    downloadUtilService.cancel(downloadUtilService.getMd5String(material.url));
                } else {
                    ServiceLocator.VoiceServices.voiceDownloadHelper.getDownloadMaterial().removeDownload(toVoiceId(material.materialId), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复下载
     */
    @Override
    public void resume(BaseActivity activity, MaterialInfo material) {
        // 如果是外网资源，直接恢复
        if (downloadUtilService.checkIsExternalResource(material.url)) {
            // External resources resume at once, without the network check or prompt.
            resumeDownload(material);
        } else {
            checkNetworkAndRun(activity, material.name, 0, new Runnable() {

                @Override
                public void run() {
                    resumeDownload(material);
                }
            });
        }
    }

    private void resumeDownload(MaterialInfo material) {


        try {
            Download download = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByVoiceId(toVoiceId((material.materialId)));
            // With a stored record, the material is re-registered and the saved record restarted.
            // Without one, the full start path builds a new record, with no status listener.
            if (download != null) {
                materialInfos.append((int) toVoiceId(material.materialId), material);
                Download save = saveDownload(download, true);
                startDownloadTask(material, save);
            } else {
                startDownload2(material, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadTask(MaterialInfo materialInfo, Download download) {
        if (download != null) {
            // Branches on the stored record's url rather than the material's to choose between the
            // external utility and the voice download helper.
            if (downloadUtilService.checkIsExternalResource(download.url)) {
                downloadUtilService.downloadExternalMaterial(materialInfo.fullName, download.url, new MaterialDownloadListener(materialInfo, download));
            } else {
                ServiceLocator.VoiceServices.voiceDownloadHelper.getDownloadMaterial().startDownload(download);
            }
        }

    }

    /**
     * 外网资源素材的下载监听，负责回调下载状态与进度。
     */
    class MaterialDownloadListener implements DownloadListener {

        private MaterialInfo info;
        private Download download;
        private DownloadingData downloadingData;
        /**
         * Last status posted by this listener, seeded from the record's converted status. Each
         * callback posts only when the status changes, so repeated start or progress calls emit a
         * single event.
         */
        private int status;
        private long materialVoiceId;

        MaterialDownloadListener(MaterialInfo info, Download download) {
            this.info = info;
            this.download = download;
            // This copy is filled from the record, but onProgress writes to the shared map entry
            // instead, which is what getDownloadingData returns.
            downloadingData = new DownloadingData();
            downloadingData.updateFrom(download);
            materialVoiceId = toVoiceId(this.info.materialId);
            status = DownloadSongInfo.toStatus(this.download.status);
        }

        @Override
        public void onStarted(String url) {
            LogUtils.debug("[lihb] onStarted");
            if (status != 2) {
                status = 2;
                notifyStatus(materialVoiceId, 2);
            }
        }

        @Override
        public void onConnecting(String url) {
            LogUtils.debug("[lihb] onConnecting");
        }

        @Override
        public void onConnected(String url, long total, boolean isRangeSupport) {
            LogUtils.debug("[lihb] onConnected");
        }

        @Override
        public void onProgress(String url, long downloadSize, long totalSize, int instantSpeed) {
            LogUtils.debug("[lihb] onProgress");
            String materialId = info.materialId;
            // Updates the shared per-material entry; the long sizes are narrowed to int.
            DownloadingData downloadingData = getDownloadingDataByMaterialId(materialId);
            downloadingData.size = (int) totalSize;
            downloadingData.currentSize = (int) downloadSize;
            downloadingData.programId = materialVoiceId;
            downloadingData.speed = 100;
            if (status != 1) {
                status = 1;
                notifyStatus(materialVoiceId, 1);
            }
        }

        @Override
        public void onCompleted(String url) {
            LogUtils.debug("[lihb] onCompleted");
            // The local variable shadows the field, so the comparison and assignment target
            // this.status explicitly.
            int status = 0;
            if (this.status != status) {
                this.status = status;
                notifyStatus(materialVoiceId, status);
            }
            if (download != null && download.status != 8) {//避免重复回调重复保存db
                download.status = 8;
                saveDownload(download, false);
            }
        }

        @Override
        public void onDownloadPaused(String url) {
            // Pause and failure both post 4 and persist stored status 4; resumeDownload later
            // restarts from that saved record.
            if (status != 4) {
                status = 4;
                notifyStatus(materialVoiceId, 4);
            }
            LogUtils.debug("[lihb] onDownloadPaused");
            download.status = 4;
            //更新数据库状态
            ServiceLocator.VoiceServices.downloadStorageHelper.replaceDownload(download, true);
        }

        @Override
        public void onDownloadCanceled(String url) {
            LogUtils.debug("[lihb] onDownloadCanceled");
            // Cancellation only posts 3 and leaves the stored record unchanged.
            if (status != 3) {
                status = 3;
                notifyStatus(materialVoiceId, 3);
            }
        }

        @Override
        public void onFailed(String url, DownloadException e) {
            LogUtils.debug("[lihb] onFailed");
            if (status != 4) {
                status = 4;
                notifyStatus(materialVoiceId, 4);
            }
            download.status = 4;
            //更新数据库状态
            ServiceLocator.VoiceServices.downloadStorageHelper.replaceDownload(download, true);
        }

        /**
         * Uses the same lookup as the storage listener's helper, so events for unregistered ids
         * are dropped.
         */
        private void notifyStatus(long voiceId, int status) {
            MaterialInfo materialInfo = materialInfos.get((int) voiceId);
            if (materialInfo != null) {
                MaterialEntry materialEntry = new MaterialEntry(materialInfo, status);
                EventBus.getDefault().post(materialEntry);
            }
        }
    }

    @Override
    public List<MaterialInfo> getMaterialQueue() {
        List<MaterialInfo> materials = new ArrayList<>();
        // Passes 2, the value startDownload2 writes into Download.type for new material records.
        // Records without a material id are skipped, and a null or empty result gives an empty
        // list.
        List<Download> downloads =
                ServiceLocator.VoiceServices.downloadStorageHelper.getUnFinishedDownloads(2);
        if (downloads != null && !downloads.isEmpty()) {
            for (Download download : downloads) {
                if (download != null && !StringUtils2.isBlankOrNull(download.materialId)) {
                    materials.add(toMaterialInfo(download));
                }
            }
        }
        return materials;
    }

    private MaterialInfo toMaterialInfo(Download download) {
        MaterialInfo material = new MaterialInfo();
        material.materialId = download.materialId;
        // Name and singer are recovered from the stored full name by MaterialInfo helpers.
        material.name = MaterialInfo.getNameFromFullName(download.name);
        material.singer = MaterialInfo.getSingerFromFullName(download.name);
        material.fullName = download.name;
        material.format = download.format;
        material.url = download.url;
        material.path = download.filePath;
        material.status = download.status;
        return material;
    }

    /**
     * The same material id always yields the same voice id, and blank or null ids map to 0.
     * Distinct ids whose hashes are equal or differ only in sign share a voice id.
     */
    private long toVoiceId(String materialId) {
        if (StringUtils2.isBlankOrNull(materialId)) {
            return 0;
        }
        return Math.abs(materialId.hashCode());
    }

    @Override
    public DownloadingData getDownloadingData(MaterialInfo material) {
        DownloadingData data = null;
        // External downloads read the map filled by onProgress; others ask the voice helper, and
        // an exception there yields null.
        if (downloadUtilService.checkIsExternalResource(material.url)) {
            data = getDownloadingDataByMaterialId(material.materialId);
        }else {
            try {
                data = ServiceLocator.VoiceServices.voiceDownloadHelper.getDownloadMaterial().getDownloadingData(toVoiceId((material.materialId)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public String getMaterialDownloadPath() {
        return downloadDir;
    }

    @Override
    public Download getDownload(String materialId) {
        return ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByVoiceId(toVoiceId(materialId));
    }

    /**
     * Runs proxy at once on Wi-Fi, asks for confirmation in a dialog on other networks, and shows
     * a toast without running it when offline. Size is read as kilobytes: 512 gives "512KB", 2048
     * gives "2MB", 3145728 gives "3.0GB" after rounding down to two decimals, and 0 gives an empty
     * string.
     */
    private void checkNetworkAndRun(final BaseActivity activity, String name, long size, final Runnable proxy) {
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (NetworkUtils.isWifiConnected(AppContext.getContext())) {
                if (proxy != null) {
                    proxy.run();
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    String title = activity.getString(R.string.download_alert_title);
                    String descSize = "";

                    if (size > 1024) {
                        if (size <= 1024 * 1024) {
                            descSize = size / 1024 + "MB";
                        } else {
                            descSize = new BigDecimal(size / 1024F / 1024F).setScale(2, BigDecimal.ROUND_DOWN).floatValue() + "GB";
                        }
                    } else if (size > 0) {
                        descSize = size + "KB";
                    }
                    String message = activity.getString(R.string.audio_download_material_alert_msg, name, descSize);
                    activity.showPosiNaviDialog(title, message, new Runnable() {

                        @Override
                        public void run() {
                            if (proxy != null) {
                                proxy.run();
                            }
                        }
                    });
                }
            }
        } else {
            ToastUtils.showLongToast(activity, activity.getString(R.string.network_fail));
        }
    }

    private String buildDownloadPath(MaterialInfo materialInfo) {
        return downloadDir + materialInfo.fullName;
    }

    /**
     * A zero id marks an unsaved record. It is inserted, and when addDownload returns 0 the stored
     * copy is reloaded by voice id. Otherwise the record is replaced, with the flag passed
     * through. The method returns whichever object ends up current.
     */
    private Download saveDownload(Download download, boolean status) {
        if (download.id == 0) {
            if (ServiceLocator.VoiceServices.downloadStorageHelper.addDownload(download) == 0) {
                download = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadByVoiceId(download.voiceId);
            }
        } else {
            ServiceLocator.VoiceServices.downloadStorageHelper.replaceDownload(download, status);
        }

        return download;
    }

    /**
     * Receives the single status from startDownload2: 0 when already finished, 2 when started or
     * waiting, and 3 when failed.
     */
    public interface MaterialStatusListener {

        void onStatusChanged(int status);
    }

}
