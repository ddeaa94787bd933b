/*
 * Keeps locally stored splash-ad materials in step with a server list of ads. requestSplashAd
 * sends a preload request scene with command id 835, and its completion arrives at end.
 * syncSplashAds compares a list of preload data with the SplashAdDao records, deletes the ads that
 * were dropped, saves the new ones and queues image and video downloads. Two head-first queues
 * feed one download per media type at a time; each AdDownloadListener writes the state to the DAO
 * and, on completion or failure, calls onStartNext to pull the next item. The singleton also keeps
 * the background time used by isBackgroundTimeout.
 */
package com.dorvinia.lizhifm.common.managers.ad;

import android.os.RemoteException;

import com.dorvinia.lizhifm.common.base.models.bean.AdDownloadItem;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdDao;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.NextDownloadListener;
import com.dorvinia.lizhifm.common.base.utils.SplashAdHelper;
import com.dorvinia.lizhifm.common.netwoker.responses.SplashAdPreloadDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SplashAdPreloadRequestScene;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 开屏广告逻辑管理类
 */
public class SplashAdManager implements NextDownloadListener, ITNetSceneEnd {

    /**
     * Eagerly created at class initialisation, so the constructor, and with it the listener
     * registration, runs exactly once.
     */
    private static SplashAdManager instance = new SplashAdManager();    // 单例
    /**
     * May be null; receives onLoadStart from syncSplashAds and onLoadEnd from notifyLoadEnd.
     */
    private SplashAdLoadListener loadListener;      // 广告物料数据加载监听器
    private NetworkChangeListener networkListener;  // 网络变化监听器

    /**
     * Rebuilt by enqueueDownloads on every sync and consumed from the head by onStartNext, one
     * image download at a time.
     */
    private LinkedList<AdDownloadItem> imageQueue = new LinkedList<>();     // 待下载图片任务队列
    /**
     * Same as the image queue, but items are only taken while Wi-Fi is connected.
     */
    private LinkedList<AdDownloadItem> videoQueue = new LinkedList<>();     // 待下载视频任务队列

    /**
     * Holds the scene from the latest requestSplashAd; end compares by identity, so a response to
     * any earlier or foreign scene is ignored.
     */
    private SplashAdPreloadRequestScene pendingScene;     // 待处理的网络请求Scene（最新广告物料）

    /**
     * Starts at 0, so isBackgroundTimeout returns true until setBackgroundTime has been called.
     */
    private long backgroundTimeMillis = 0;  // 最后一次进入后台的时间，以此控制重新请求开屏广告数据的逻辑


    private SplashAdManager() {
        // 网络请求监听
        registerListeners();
    }

    public static SplashAdManager getInstance() {
        return instance;
    }


    /**
     * 判断是否已经过了重新获取开屏广告的时间了
     * @return  boolean
     */
    public boolean isBackgroundTimeout() {
        // 进入后台的时间
        LogUtils.info("dev   进入后台时间：" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(new Date(backgroundTimeMillis)));
        // The limit is 6 * 60 * 1000 = 360000 ms, six minutes; a time stored at 10:00:00 gives
        // false at 10:05:59 and true from 10:06:00 on.
        return System.currentTimeMillis() - backgroundTimeMillis >= 6 * 60 * 1000;
    }

    /**
     * 记录下在后台的时间
     *
     * @param time 进入后台的时间
     */
    public void setBackgroundTime(long time) {
        // Stored as given with no check; isBackgroundTimeout compares it against the current
        // wall-clock time.
        this.backgroundTimeMillis = time;
        LogUtils.info("dev   记录的时间：" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(new Date(time)));
    }


    /**
     * 请求最新的开屏广告信息
     *
     * @param width   宽
     * @param height  高
     * @return 是否发出了请求
     */
    public boolean requestSplashAd(int width, int height) {
        boolean isSuccess = false;
        // Both network availability and the preference gate must pass; otherwise nothing is sent
        // and false is returned.
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (AppPrefs.isReqAdAllowed()) {
                LogUtils.info("dev -------------------------------------------------------请求最新广告物料------------------------------------------------------");
                // The stored request timestamp goes into the scene; replacing pendingScene here
                // makes any still-running older request invisible to end.
                pendingScene = new SplashAdPreloadRequestScene(AppPrefs.getReqAdTimestamp(), width, height);
                NetworkState.getNetCore().send(pendingScene);

                // The send time is recorded right after sending; NetworkChangeListener resets it
                // to 0 when the network reconnects.
                AppPrefs.setReqAdTimes(System.currentTimeMillis());

                isSuccess = true;
            }
        }

        return isSuccess;
    }

    /**
     * 注册网络请求监听器 和 网络变化监听器
     */
    private void registerListeners() {
        // 请求开屏广告监听
        NetworkState.getNetCore().addNetSceneEndListener(835, this);

        // Only the constructor calls this method, so in practice the listener is created once.
        if (networkListener == null) {
            networkListener = new NetworkChangeListener();
        }
        // The same listener instance is registered with the host module to receive fireState
        // callbacks.
        ServiceLocator.HostServices.hostModule.addNetworkEventListener(networkListener);
    }


    /**
     * 请求最新的开屏广告后， 比对新旧广告
     * 需要删除的 ： 在旧广告， 但是 不在 新的广告中的，把本地对应的物料删除
     * 需要下载的 ： 1. 在新广告中，但是不在旧广告中的，需要下载，
     * 2. 本地id已经存在，但是状态不是 DOWNLOADED 的，也需要下载
     * 需要更新的 ： 在旧广告中，也在新广告中，但是内容有变化的，需要更新
     *
     * @param newAds 网络请求返回的广告物料
     */
    public void syncSplashAds(List<LZModelsPtlbuf.splashAdPreloadData> newAds) {

        // Fires before the database is read, whichever branch below runs.
        if (loadListener != null) {
            loadListener.onLoadStart();
        }

        // 获取库中已有的广告列表
        List<SplashAdPreloadData> oldAds = SplashAdDao.getInstance().loadAllSplashAds();
        LogUtils.info("dev   -------------------------------------------数据库中保存的物料信息-----------------------------------------", oldAds);

        // Four cases: both lists non-empty leads to a full diff; only old ads means delete them
        // all; only new ads means save and download them all; both empty does nothing.
        if (oldAds != null && !oldAds.isEmpty() && newAds != null && !newAds.isEmpty()) {
            // 将新旧两个广告对比
            compareSplashAds(newAds, oldAds);
        } else if (oldAds != null && !oldAds.isEmpty() && (newAds == null || newAds.isEmpty())) {
            // 删除本地物料
            SplashAdHelper.deleteExpiredSplashAds(oldAds);
        } else if ((oldAds == null || oldAds.isEmpty()) && newAds != null && !newAds.isEmpty()) {
            // 加入广告队列，准备下载
            List<SplashAdPreloadData> toAdd = new ArrayList<>();
            for (LZModelsPtlbuf.splashAdPreloadData newAd : newAds) {
                toAdd.add(new SplashAdPreloadData(newAd));
            }
            // There is nothing stored to re-download, so the second list is null.
            enqueueDownloads(toAdd, null);
        }
    }

    /**
     * 圈内旧广告列表中的每一个广告，若不再接口返回的新广告列表中存在时，删除本地的素材，并且删除数据库的记录。
     * 接口返回的新广告列表中每一个广告，若不再上述步骤筛选出的广告中存在时，需要添加数据库记录。
     * 标注需要更新的广告中，内容如果有变化时，需要更新广告记录。
     * 最后执行下载逻辑。
     *
     * @param newAds 网络请求返回的广告物料
     * @param oldAds 本地库中的广告信息数据
     */
    private void compareSplashAds(List<LZModelsPtlbuf.splashAdPreloadData> newAds, List<SplashAdPreloadData> oldAds) {
        // Old ads whose id no longer appears in the new list.
        List<SplashAdPreloadData> toDelete = new ArrayList<>();     // 待删除队列
        // Old ads still listed whose material is not ready yet.
        List<SplashAdPreloadData> toDownload = new ArrayList<>();   // 待下载队列
        // New ads whose id is not among the stored ones.
        List<SplashAdPreloadData> toAdd = new ArrayList<>();        // 待添加队列

        // 圈内旧广告列表中的每一个广告，若不再接口返回的新广告列表中存在时，删除本地的素材，并且删除数据库的记录。
        for (SplashAdPreloadData oldAd : oldAds) {
            if (oldAd == null) {
                continue;
            }
            // The index is declared outside the loop so that i == newAds.size() afterwards means
            // no match was found.
            int i = 0;
            for (; i < newAds.size(); i++) {
                LZModelsPtlbuf.splashAdPreloadData newAd = newAds.get(i);
                // Matching is by splashId only; the first match wins and the break below ignores
                // later duplicates.
                if (newAd != null && newAd.getSplashId() == oldAd.splashId) {
                    // 新广告列表中仍有该广告，不需要删除
                    LogUtils.info("dev   splashId=" + oldAd.splashId + " 的广告不需要删除");
                    // 筛选出需要更新的广告数据，若有需要更新的就更新
                    if (SplashAdHelper.isAdChanged(oldAd, newAd)) {
                        // 如果内容有改变
                        LogUtils.info("dev   splashId=" + oldAd.splashId + " 的广告内容有变化，需要更新");
                        // The record is updated in place, then reloaded so the readiness check
                        // sees the new URLs and states instead of the stale copy.
                        SplashAdDao.getInstance().updateSplashAd(oldAd, newAd);
                        oldAd = SplashAdDao.getInstance().loadSplashAd(oldAd.splashId);
                    }
                    // Runs whether or not the content changed, so an unchanged ad whose earlier
                    // download did not finish is fetched again.
                    if (!SplashAdHelper.isSplashReady(oldAd)) {
                        // 没下载成功的，就需要下载
                        LogUtils.info("dev   splashId=" + oldAd.splashId + " 的广告物料没有下载成功，需要下载");
                        toDownload.add(oldAd);
                    }
                    break;
                }
            }
            // Example: stored ids {1,2} and new ids {2,3}; id 1 reaches here and is deleted, while
            // id 2 matched above.
            if (i == newAds.size()) {
                // 新广告列表中没有找到广告，则需要删除
                toDelete.add(oldAd);
                LogUtils.info("dev   splashId=" + oldAd.splashId + " 的广告需要删除");
            }
        }
        // 删除本地物料素材，并删除数据库中的记录
        SplashAdHelper.deleteExpiredSplashAds(toDelete);

        // 接口返回的新广告列表中每一个广告，若不再上述步骤筛选出的广告中存在时，需要添加数据库记录。
        for (LZModelsPtlbuf.splashAdPreloadData newAd : newAds) {
            if (newAd == null) {
                continue;
            }
            int i = 0;
            SplashAdPreloadData oldAd;
            // Compares against the full original oldAds list, including ads just deleted, but any
            // id present in both lists was never deleted.
            for (; i < oldAds.size(); i++) {
                oldAd = oldAds.get(i);
                if (oldAd == null) {
                    continue;
                }
                if (newAd.getSplashId() == oldAd.splashId) {
                    LogUtils.info("dev   splashId=" + oldAd.splashId + " 的广告不需要添加");
                    break;
                }
            }
            // Continuing the example, id 3 finds no stored match and becomes a new record to save
            // and download.
            if (i == oldAds.size()) {
                // 是一个新的广告
                SplashAdPreloadData spd = new SplashAdPreloadData(newAd);
                toAdd.add(spd);
                LogUtils.info("dev   splashId=" + spd.splashId + " 的广告需要添加");
            }
        }

        enqueueDownloads(toAdd, toDownload);
    }


    /**
     * 把需要下载的广告数据加入下载队列
     */
    private void enqueueDownloads(List<SplashAdPreloadData> newAds, List<SplashAdPreloadData> downloadAds) {
        // Collects the new ads first, then the re-downloads, into one list that feeds both queues.
        List<SplashAdPreloadData> toDownList = new ArrayList<>();
        // 把新广告添加到数据库
        if (newAds != null && newAds.size() > 0) {
            // New ads are saved before any download starts, so the state updates made by
            // AdDownloadListener find an existing row.
            SplashAdDao.getInstance().saveSplashAds(newAds);
            toDownList.addAll(newAds);
        } else {
            LogUtils.info("dev  没有需要添加的新的广告");
        }


        if (downloadAds != null && downloadAds.size() > 0) {
            toDownList.addAll(downloadAds);
        }

        if (toDownList.size() == 0) {
            LogUtils.info("dev  没有需要下载的广告");
            return;
        }

        // 加入下载队列
        imageQueue.clear();
        videoQueue.clear();
        for (SplashAdPreloadData oldAd : toDownList) {
            // 4 is the state onCompleted writes, so finished images and those without a URL are
            // skipped; the video check below follows the same rule.
            if (oldAd.imageState != 4 && !StringUtils2.isEmpty(oldAd.imageUrl)) {
                imageQueue.add(new AdDownloadItem(oldAd, AdDownloadItem.TYPE_IMAGE)); // 图片未下载，并且 url不为空的， 加入下载队列
            }
            if (oldAd.videoState != 4 && !StringUtils2.isEmpty(oldAd.videoUrl)) {
                videoQueue.add(new AdDownloadItem(oldAd, AdDownloadItem.TYPE_VIDEO)); // 视频未下载，并且 url不为空的， 加入下载队列
            }
        }

        // 开始下载队列中的第一个
        onStartNext("AD_IMAGE");
        // Both chains start here; onStartNext takes a video only on Wi-Fi, and otherwise the video
        // items wait in the queue.
        onStartNext("AD_VIDEO");
    }

    /**
     * 开始下载
     *
     * @param item   DownloadItem
     * @param adType 广告物料类型
     */
    private void startDownload(AdDownloadItem item, String adType) {
        // A null item starts nothing, and the queue does not advance from this call.
        if (item != null) {
            // The item's md5 becomes the title and files go into the ad folder from PathManager,
            // not made scannable.
            DownloadRequest downloadContext = new DownloadRequest.Builder()
                    .setTitle(item.md5)
                    .setUri(item.url)
                    .setFolder(new File(PathManager.getInstance().getAdPath()))
                    .setScannable(false)
                    .build();
            // The listener carries the item and its type so callbacks update the right state
            // column and continue the right queue.
            DownloadListener listener = new AdDownloadListener(item, this, adType);
            AdDownloadManager.getInstance().download(downloadContext, item.url, listener);
        }
    }


    /**
     * 请求最新的开屏广告物料 是否完成
     *
     * @param type     错误类型
     * @param code     错误码
     * @param message  错误信息
     * @param netScene 完成的请求
     */
    @Override
    public void end(int type, int code, String message, NetScene netScene) {

        // A null scene is ignored completely, including the load-end check.
        if (netScene != null) {

            LogUtils.info("dev  请求最新物料响应UI回调：" + "errType=" + type + "   errCode=" + code + "   Op=" + netScene.getCmdId() + "   errMsg=" + message);

            switch (netScene.getCmdId()) {
                case 835:
                    SplashAdPreloadRequestScene scene = (SplashAdPreloadRequestScene) netScene;
                    // An 835 scene other than the pending one returns early and so skips
                    // notifyLoadEnd.
                    if (pendingScene == scene) {
                        // Whatever the error type, code or rcode, the matching scene is cleared
                        // below once it has arrived.
                        if (type == 0 || type == 4) {
                            if (code < 246) {
                                SplashAdPreloadDataScene s = (SplashAdPreloadDataScene) scene.reqResp.getResponse();
                                LZAdBusinessPtlbuf.ResponseSplashAdPreloadData response = s.responseSplashAdPreloadData;
                                if (response != null && response.hasRcode() && response.getRcode() == 0) {
                                    // 请求成功，此处不做处理
                                }
                            }
                        }
                        pendingScene = null;
                    } else {
                        // 不是本类发出的请求
                        return;
                    }
                    break;

                default:
                    break;

            }

            // Reached for the pending 835 scene and for any other command id, which falls through
            // the default branch.
            notifyLoadEnd();
        }

    }


    @Override
    public void onStartNext(String adType) {
        // The end check comes before the next item is taken; when the last image completes with
        // Wi-Fi off, onLoadEnd fires even if videos are still queued.
        notifyLoadEnd();
        if ("AD_IMAGE".equals(adType) && imageQueue.size() > 0) {
            AdDownloadItem item = imageQueue.removeFirst();
            startDownload(item, adType);
        } else if ("AD_VIDEO".equals(adType) && videoQueue.size() > 0 && NetworkUtils.isWifiConnected(AppContext.getContext())) {
            AdDownloadItem item = videoQueue.removeFirst();
            startDownload(item, adType);
        }
    }

    /**
     * 通知广告物料加载结束
     */
    private void notifyLoadEnd() {
        if (loadListener != null) {
            // Load ends when images are drained and either videos are drained or Wi-Fi is off,
            // matching the rule that only Wi-Fi takes videos.
            if (imageQueue.isEmpty() && (!NetworkUtils.isWifiConnected(AppContext.getContext()) || videoQueue.isEmpty())) {
                loadListener.onLoadEnd();
            }
        }
    }

    /**
     * 下载列表加载监听器
     *
     * @param loadListener 加载监听器
     */
    public void setLoadListener(SplashAdLoadListener loadListener) {
        // Replaces any earlier listener; passing null turns off both the start and end
        // notifications.
        this.loadListener = loadListener;
    }


    /**
     * 广告下载任务监听
     */
    private class AdDownloadListener implements DownloadListener {

        /**
         * The material this listener reports on; its splashId keys every DAO state update.
         */
        private AdDownloadItem item;
        /**
         * Either "AD_IMAGE" or "AD_VIDEO"; it picks the image or video state column and is passed
         * back to onStartNext.
         */
        private String adType;
        /**
         * The manager itself, as passed in startDownload; called after completion or failure to
         * continue the same queue.
         */
        private NextDownloadListener listener;

        AdDownloadListener(AdDownloadItem downloadItem, NextDownloadListener nextDownloadListener, String adType) {
            this.adType = adType;
            this.item = downloadItem;
            this.listener = nextDownloadListener;
        }

        @Override
        public void onStarted(String s) {
            // Writes state 1 for the matching media type as the download begins.
            LogUtils.info("dev  开始下载，Id=" + item.splashId + ",   url=" + item.url);
            SplashAdDao dao = SplashAdDao.getInstance();
            if (dao != null) {
                if ("AD_IMAGE".equals(adType)) {
                    dao.updateImageState(item.splashId, 1);
                } else if ("AD_VIDEO".equals(adType)) {
                    dao.updateVideoState(item.splashId, 1);
                }
            }
        }

        @Override
        public void onConnecting(String s) {

        }

        @Override
        public void onConnected(String s, long l, boolean b) {

        }

        @Override
        public void onProgress(String s, long l, long l1, int i) {
        }

        /**
         * Writes state 4, the value enqueueDownloads treats as finished, then moves on to the next
         * item of the same type.
         */
        @Override
        public void onCompleted(String s) {
            LogUtils.info("dev  下载完成，Id=" + item.splashId + ",   url=" + item.url);
            SplashAdDao dao = SplashAdDao.getInstance();
            if (dao != null) {
                if ("AD_IMAGE".equals(adType)) {
                    dao.updateImageState(item.splashId, 4);
                } else if ("AD_VIDEO".equals(adType)) {
                    dao.updateVideoState(item.splashId, 4);
                }
            }

            if (listener != null) {
                listener.onStartNext(adType);
            }
        }

        @Override
        public void onDownloadPaused(String s) {
            // Pause writes state 2 without calling onStartNext, so that queue does not advance
            // from this callback.
            LogUtils.info("dev  暂停下载，Id=" + item.splashId + ",   url=" + item.url + ",   md5=" + SplashAdHelper.decodeUrl(item.url));
            SplashAdDao dao = SplashAdDao.getInstance();
            if (dao != null) {
                if ("AD_IMAGE".equals(adType)) {
                    dao.updateImageState(item.splashId, 2);
                } else if ("AD_VIDEO".equals(adType)) {
                    dao.updateVideoState(item.splashId, 2);
                }
            }
        }

        @Override
        public void onDownloadCanceled(String s) {
            // Cancel is handled like pause: state 2 and no continuation.
            LogUtils.info("dev  下载停止，Id=" + item.splashId + ",   url=" + item.url + ",   md5=" + SplashAdHelper.decodeUrl(item.url));
            SplashAdDao dao = SplashAdDao.getInstance();
            if (dao != null) {
                if ("AD_IMAGE".equals(adType)) {
                    dao.updateImageState(item.splashId, 2);
                } else if ("AD_VIDEO".equals(adType)) {
                    dao.updateVideoState(item.splashId, 2);
                }
            }
        }

        @Override
        public void onFailed(String s, DownloadException e) {
            // Failure writes state 3 and still continues with the next item, so a single failed
            // URL does not stall the rest of the queue.
            LogUtils.info("dev  下载失败，Id=" + item.splashId + ",   url=" + item.url + ",   md5=" + SplashAdHelper.decodeUrl(item.url)
                    + ",   Message=" + e.getMessage() + ",   Code=" + e.getErrorCode());
            SplashAdDao dao = SplashAdDao.getInstance();
            if (dao != null) {
                if ("AD_IMAGE".equals(adType)) {
                    dao.updateImageState(item.splashId, 3);
                } else if ("AD_VIDEO".equals(adType)) {
                    dao.updateVideoState(item.splashId, 3);
                }
            }

            if (listener != null) {
                listener.onStartNext(adType);
            }
        }
    }

    /**
     * 网络变化监听
     */
    private class NetworkChangeListener extends IOnNetworkChange.IOnNetworkChangeStub {

        @Override
        public void fireState(int state) throws RemoteException {
            // Every state is logged, but only state 5 changes anything here.
            switch (state) {
                case 0: {
                    LogUtils.info("dev  网络断开了");
                    break;
                }
                // Setting the request time to 0 lets the next request count from a reset timestamp
                // after the network returns.
                case 5: {
                    LogUtils.info("dev  网络重新连接上了");
                    // 网络重新连接后，重置开屏广告的请求时间
                    AppPrefs.setReqAdTimes(0L);
                    break;
                }
                case 1: {  // EVENT_NETWORK_CONNECTED
                    LogUtils.info("dev  网络状态 EVENT_NETWORK_CONNECTED");
                    break;
                }
                case 3: {  // EVENT_NETWORK_RETRY_OUT
                    LogUtils.info("dev  网络状态 EVENT_NETWORK_RETRY_OUT");
                    break;
                }
                case 2: {  // EVENT_NETWORK_UNKNOWN
                    LogUtils.info("dev  网络状态 EVENT_NETWORK_UNKNOWN");
                    break;
                }
                case 4: {  // EVENT_NETWORK_ACTIVE
                    LogUtils.info("dev  网络状态 EVENT_NETWORK_ACTIVE");
                    break;
                }
                case 6: { // EVENT_WAITING
                    LogUtils.info("dev  网络状态 EVENT_WAITING");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
