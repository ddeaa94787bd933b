/*
 * A singleton that queues and runs uploads one at a time through a MultiPlatformUploadEngine,
 * whose static currentUpload field is the state shared with this class. New uploads are stored
 * through BaseUploadStorage, then either queued at once or, off wifi and when a check is asked
 * for, held until a confirm dialog is shown. runNextUpload takes the next queued item and starts
 * it, unless the current one has status 2. A finished network scene with command id 320 arrives in
 * end(), which reports any failure and calls runNextUpload again, so each upload's end starts the
 * next. A network state of 5 triggers reloadUploads, which stops the current upload and requeues
 * the logged-in user's stored uploads in priority and creation-time order.
 */
package com.dorvinia.lizhifm.uploadlibrary;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AlertIntentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.db.BaseUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnNotificationUploadListener;
import com.dorvinia.lizhifm.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.lizhifm.uploadlibrary.listener.UploadEvent;
import com.dorvinia.lizhifm.uploadlibrary.model.MultiPlatformUploadEngine;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.response.AsyncUploadResponse;
import com.dorvinia.lizhifm.uploadlibrary.error.UploadErrorFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传队列管理类
 * 这是一个单例
 */
public class UploadManager2 extends IOnNetworkChange.IOnNetworkChangeStub implements ITNetSceneEnd {

    /**
     * Set in getInstance and refilled lazily by getContext if it is ever null.
     */
    private volatile static Context context;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance,
     * together with the statics written before it.
     */
    private volatile static UploadManager2 instance;
    /**
     * Created on the first getUploadStorage call and then shared by every later call.
     */
    private volatile static BaseUploadStorage uploadStorage;
    private static OnNotificationUploadListener notificationListener;
    /**
     * Only assigned inside getInstance; since the constructor is private, every instance method
     * runs after it exists.
     */
    private static MultiPlatformUploadEngine uploadQueue;
    /**
     * Optional and public; every call site in this class checks it for null before use.
     */
    public static OnUploadStatusListener statusListener;
    /**
     * Makes runNextUpload register the scene-end listener only once per instance.
     */
    private boolean networkRegistered;

    /**
     * The four dialog strings are read once when the instance is built and passed to
     * AlertIntentFactory in startConfirmActivity.
     */
    private String alertTitle = AppContext.getContext().getString(R.string.upload_alert_title);
    private String alertMsg = AppContext.getContext().getString(R.string.upload_alert_msg);
    private String confirmText = AppContext.getContext().getString(R.string.confirm);
    private String cancelText = AppContext.getContext().getString(R.string.cancel);

    /**
     * Replaces any earlier listener; only one status listener is held at a time.
     */
    public static void setStatusListener(@NonNull OnUploadStatusListener statusListener) {
        UploadManager2.statusListener = statusListener;
    }

    /**
     * 获取上传队列
     *
     * @return
     */
    public LinkedList<BaseUpload> getUploads() {
        return uploadQueue.getUploadQueue();
    }

    /**
     * 获取当前上传
     *
     * @return
     */
    public BaseUpload getCurrentUpload() {
        // Reads the engine's static field, so the value changes whenever the engine or
        // runNextUpload moves to another upload.
        return MultiPlatformUploadEngine.currentUpload;
    }

    /**
     * 使用这个方法对上传构体进行赋值操作
     */
    public static AbsUploadStorage.UploadTable createStorageHelper() {
        return new AbsUploadStorage.UploadTable();
    }

    /**
     * 获取UploadManager2的实例
     *
     * @return
     */
    public static UploadManager2 getInstance() {
        // The first unlocked check avoids taking the class lock once the instance exists; the
        // second, inside the lock, stops two threads from both building it.
        if (instance == null) {
            synchronized (UploadManager2.class) {
                if (instance == null) {
                    // context and uploadQueue are written before instance, so any thread that sees
                    // a non-null instance also sees both.
                    context = AppContext.getContext();
                    uploadQueue = new MultiPlatformUploadEngine();
                    instance = new UploadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 获取和通知栏上传状态相关
     *
     * @return
     */
    public static OnNotificationUploadListener getNotificationListener() {
        return notificationListener;
    }

    /**
     * 设置通知栏上传相关
     *
     * @param notificationListener
     */
    public static void setNotificationListener(OnNotificationUploadListener notificationListener) {
        UploadManager2.notificationListener = notificationListener;
    }

    /**
     * 获取当前用户的id
     *
     * @return
     */
    public static long getSessionId() {
        return SessionDbHolder.getSessionDb().getUid();
    }

    public Context getContext() {
        if (context == null) {
            context = AppContext.getContext();
        }
        return context;
    }


    public BaseUploadStorage getUploadStorage() {
        if (uploadStorage == null) {
            uploadStorage = new BaseUploadStorage(DatabaseManager.getInstance());
        }
        return uploadStorage;
    }

    /**
     * 构造方法
     */
    private UploadManager2() {

    }

    /**
     * Defaults isAddStorage to true, so the upload is always written to storage before it is
     * queued.
     */
    public synchronized void addUpload(BaseUpload baseUpload, boolean isResetFirst, boolean isFailRetry) {
        addUpload(baseUpload, isResetFirst, isFailRetry, true);
    }

    /**
     * 添加上传任务，需要检测网络且非wifi时先进行提示
     *
     * @param baseUpload 文件信息
     */
    public synchronized void addUpload(BaseUpload baseUpload, boolean isResetFirst, boolean isFailRetry, boolean isAddStorage) {
        if (baseUpload != null) {
            LzLogger.tag("AsyncUpload").i("LzUploadManager add  checkNetwork=%s,reset=%s,upload=%s,isAddStorage=%b", isResetFirst, isFailRetry, baseUpload.toString(), isAddStorage);
        }
        if (isAddStorage) {  //写入数据库后再从数据库读取
            // insert returns a local id; reading the row back by that id means the rest of the
            // method works on the stored copy, not the object passed in.
            long result = getUploadStorage().insert(baseUpload);
            baseUpload = getUploadStorage().queryByLocalId(result);
        }

        // Wifi on means the upload is queued at once, whatever the flags say. Wifi off with
        // isResetFirst false also queues at once. Only wifi off with isResetFirst true goes
        // through the network check.
        if (NetworkUtils.isWifiConnected(AppContext.getContext()) || !isResetFirst) {
            enqueueUpload(baseUpload);
        } else {
            checkNetworkAndUpload(baseUpload, isFailRetry);
        }
    }

    /**
     * 检测网络状态，进行合适的提示
     *
     * @param isFailRetry
     */
    private void checkNetworkAndUpload(final BaseUpload baseUpload, final boolean isFailRetry) {
        // With a network that is not wifi, the confirm dialog is posted 500 ms later on the main
        // handler. With no network at all, only a toast is shown and the upload is not queued,
        // though it may already be in storage.
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            //延迟一小段时间再弹出确认框
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                public void run() {
                    startConfirmActivity(baseUpload, isFailRetry);
                }
            }, 500);
        } else {  // 无法传输，弹个toast提示网络错误
            Toast.makeText(getContext(), getContext().getString(R.string.upload_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void startConfirmActivity(BaseUpload upload, boolean isFailRetry) {
        HashMap<String, Object> extras = new HashMap<>();
        // The upload and the isFailRetry flag travel in the extras under the keys "upload" and
        // "reset".
        extras.put("upload", upload);
        extras.put("reset", isFailRetry);
        Intent intent = AlertIntentFactory.create(AppContext.getContext(), 5, extras, alertTitle, alertMsg, confirmText, cancelText);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * 将上传任务加入上传队列
     */
    public synchronized void enqueueUpload(BaseUpload baseUpload) {
        // If the engine's addUpload returns false, no listener is told and runNextUpload is not
        // called.
        if (uploadQueue.addUpload(baseUpload)) {
            if (statusListener != null) {
                statusListener.onPending(baseUpload);
            }
            if (notificationListener != null) {
                notificationListener.removeFailedUpload(baseUpload);//从失败的列表中移除
            }
            // If an upload is already running with status 2, runNextUpload returns at once, so the
            // new item just waits in the queue.
            runNextUpload();
        }
    }


    /**
     * 将指定上传任务加入上传队列首位，isStartNextTask为true时先清空当前队列
     */
    public synchronized void addUploadFirst(BaseUpload baseUpload, boolean isStartNextTask) {
        // A null upload, or one findUpload already finds in the queue, is ignored, so the same
        // task is never placed twice by this path.
        if (baseUpload == null || uploadQueue.findUpload(baseUpload) != null) {  //判断已经加入队列
            return;
        }
        LzLogger.tag("AsyncUpload").i("LzUploadManager addFirst, uploadId=%d", baseUpload.uploadId);
        if (isStartNextTask) {
            // With isStartNextTask true the queue is emptied first, so the given upload becomes
            // its only entry.
            uploadQueue.removeAll();
        }
        // The status is set and saved with replaceUpload before the upload enters the queue.
        baseUpload.uploadStatus = 1; //修改上传状态
        baseUpload.replaceUpload();  //更新数据库信息
        // Goes straight to the list's head instead of through the engine's addUpload, so unlike
        // enqueueUpload no onPending callback is made.
        getUploads().addFirst(baseUpload);  //加入上传队列
        // The failed-list removal comes after runNextUpload, so the notification listener sees it
        // only once the run attempt is done.
        runNextUpload();
        if (notificationListener != null) {
            notificationListener.removeFailedUpload(baseUpload);//从失败的列表中移除
        }
    }


    /**
     * 移除任务
     *
     * @param task
     */
    public synchronized void removeUpload(BaseUpload task) {
        LzLogger.tag("AsyncUpload").i("LzUploadManager remove");
        uploadQueue.removeUpload(task);
    }

    /**
     * 停止当前任务，并重新加载当前用户的上传任务
     */
    public synchronized void reloadUploads() {
        LzLogger.tag("AsyncUpload").i("LzUploadManager reloadUploads");
        // The current upload is stopped before the stored list is fetched and queued again.
        stopUploads();
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            // A failed fetch does nothing, leaving the queue as stopUploads left it.
            @Override
            public void onFail() {
            }

            @Override
            public Object getData() {
                // loadUploads may return null, which enqueueUploads treats as nothing to add.
                return loadUploads();
            }

            @Override
            public void onSucceed(Object uploads) {
                enqueueUploads((List<BaseUpload>) uploads);
            }


            public List<BaseUpload> loadUploads() {
                //非wifi环境不加载
                if (!NetworkUtils.isWifiConnected(AppContext.getContext())) {
                    LogUtils.debug("LzUploadManager reloadUploads return");
                    return null;
                } else {
                    // initPauseStatus() runs before the login check, so it happens even when no user is
                    // logged in.
                    getUploadStorage().initPauseStatus();
                    //加载前判断用户是否登录
                    SessionDBHelper sDBHelper = SessionDbHolder.getSessionDb();
                    // With no logged-in user, nothing is loaded.
                    if (!sDBHelper.isLoggedIn()) {
                        return null;
                    } else {
                        long sessionId = sDBHelper.getUid();
                        // Only uploads stored under the current user's uid are loaded.
                        List<BaseUpload> list = getUploadStorage().queryByJockey(sessionId);
                        if (list.isEmpty()) {
                            LogUtils.debug("LzUploadManager list empty!");
                            return null;
                        } else {
                            //按优先级、创建时间升序排列
                            Collections.sort(list, new Comparator() {
                                public int compare(Object o1Value, Object o2Value) {
                                    return compareUploads((BaseUpload) o1Value, (BaseUpload) o2Value);
                                }

                                public int compareUploads(BaseUpload upload1, BaseUpload upload2) {
                                    if (upload1.priority < upload2.priority) {
                                        return -1;
                                    } else if (upload1.priority > upload2.priority) {
                                        return 1;
                                    } else if (upload1.createTime < upload2.createTime) {
                                        return -1;
                                    } else if (upload1.createTime > upload2.createTime) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            });
                            for (BaseUpload upload : list) {
                                LogUtils.debug("LzUploadManager sort list=%s", upload.toString());
                            }
                            return list;
                        }
                    }
                }
            }

            public void enqueueUploads(List<BaseUpload> list) {
                if (list != null) {
                    for (BaseUpload baseUpload : list) {
                        // isResetFirst false means no network dialog, and isAddStorage false
                        // avoids inserting rows that came from storage.
                        addUpload(baseUpload, false, false, false);   //不写入数据库
                    }
                }
            }
        });
    }

    /**
     * 停止当前上传任务
     */
    public synchronized void stopUploads() {
        LzLogger.tag("AsyncUpload").i("LzUploadManager stop");
        // Stops whatever the engine holds as the current upload, then refreshes the notification.
        uploadQueue.stop(MultiPlatformUploadEngine.currentUpload);
        if (notificationListener != null) {
            notificationListener.refresh();
        }
    }

    /**
     * 暂停当前正在上传，但是并不删除
     *
     * @param baseUpload
     */
    public synchronized void pauseUpload(BaseUpload baseUpload) {
        if (baseUpload != null) {
            LzLogger.tag("AsyncUpload").i("LzUploadManager pause, uploadid=%d", baseUpload.uploadId);
        }
        // Only the upload that is currently running can be paused; a different or null upload, or
        // no current upload, leads to no engine call and no listener calls.
        if (MultiPlatformUploadEngine.currentUpload != null && baseUpload != null) {
            if (MultiPlatformUploadEngine.currentUpload.uploadId == baseUpload.uploadId) { //一致才进行操作
                uploadQueue.pause(baseUpload);
                if (statusListener != null) {
                    statusListener.onPause(MultiPlatformUploadEngine.currentUpload);
                }
                if (notificationListener != null) {
                    notificationListener.removeUploading();
                }
            }
        }
    }

    /**
     * 开始下一个上传任务，首次调用时注册网络场景监听
     */
    public synchronized void runNextUpload() {
        // Any exception in the run step is caught below and reported as a failure of the current
        // upload.
        try {
            if (!networkRegistered) {
                networkRegistered = true;
                // Registers this object for scenes with command id 320, the only id end() acts on.
                NetworkState.getNetCore().addNetSceneEndListener(320, this);
            }
            LzLogger.tag("AsyncUpload").i("LzUploadManager run threadId=%s", Thread.currentThread().getName());
            //当前有上传任务，正处于上传状态
            if (MultiPlatformUploadEngine.currentUpload != null && MultiPlatformUploadEngine.currentUpload.uploadStatus == 2) {
                LogUtils.error("LzUploadManager run return! id=%s", MultiPlatformUploadEngine.currentUpload.localId);
                return;
            }
            // The chosen upload is read back from the engine's static currentUpload, not from a
            // return value.
            uploadQueue.pollNextUpload();  //选取下一个上传任务开始上传

            // No current upload after polling means the queue is drained, so the finish
            // notification is shown instead of starting anything.
            if (MultiPlatformUploadEngine.currentUpload == null) {   //mBaseUpload为null 则进行一下操作 否则startupload
                LogUtils.error("LzUploadManager run return mBaseUpload null!");
                if (notificationListener != null) {
                    notificationListener.showFinishNotification(getUploads());
                }
                return;
            }

            if (notificationListener != null) {
                notificationListener.refreshUploadingNotification(getUploads(), MultiPlatformUploadEngine.currentUpload, true, 0);
            }

            // startUpload runs only after the uploading notification has been refreshed.
            startUpload();
        } catch (Exception e) {
            LogUtils.error(e);
            //出现异常时通知上传失败
            if (getCurrentUpload() != null) {
                // Failure is posted on the default EventBus with the upload id and the exception
                // message.
                EventBus.getDefault().post(new UploadEvent(getCurrentUpload().uploadId, e.getMessage()));
                if (statusListener != null) {
                    // deleteUpload sits inside the statusListener check, so with no status
                    // listener the upload record is not deleted here.
                    statusListener.onFailed(MultiPlatformUploadEngine.currentUpload, false, e.getMessage());
                    MultiPlatformUploadEngine.currentUpload.deleteUpload();
                }
            }
        }
    }

    /**
     * 取消任务，并从列表中删除
     *
     * @param upload 要取消的上传任务
     * @param delete true删除记录 反之不删除记录
     */
    public synchronized void cancelUpload(BaseUpload upload, boolean delete) {
        // A null upload is logged and ignored.
        if (upload == null) {
            LogUtils.debug("chqUpload LzUploadManager cancel null data");
            return;
        }
        LzLogger.tag("AsyncUpload").i("chqUpload LzUploadManager cancel uploadId= %d", upload.uploadId);
        // The engine cancels first; then the notification is refreshed and the status listener is
        // told, with the delete flag passed on.
        uploadQueue.cancel(upload, delete);
        if (notificationListener != null) {
            notificationListener.refresh();
        }
        if (statusListener != null) {
            statusListener.onCancel(upload, delete);
        }
    }

    /**
     * 开始当前上传任务
     */
    private void startUpload() {
        // Nothing starts when there is no current upload, when its status is 4, or when its type
        // is 1.
        if (MultiPlatformUploadEngine.currentUpload != null && MultiPlatformUploadEngine.currentUpload.uploadStatus != 4 && MultiPlatformUploadEngine.currentUpload.type != 1) {
            LzLogger.tag("AsyncUpload").i("LzUploadManager startUpload mBaseUpload=%s", MultiPlatformUploadEngine.currentUpload);
            // An uploadId of 0 leads to resetUpload(true) instead of an upload, and onStart is not
            // called in that case.
            if (MultiPlatformUploadEngine.currentUpload.uploadId != 0) {
                if (statusListener != null) {
                    statusListener.onStart(MultiPlatformUploadEngine.currentUpload);
                }
                uploadQueue.upload(MultiPlatformUploadEngine.currentUpload);   //开始上传
            } else {  //uploadId为0时重置上传
                MultiPlatformUploadEngine.currentUpload.resetUpload(true);
            }
        }
    }

    /**
     * 继承IOnNetworkChange的方法，重写
     *
     * @param iNetState
     * @throws RemoteException
     */
    @Override
    public void fireState(int iNetState) throws RemoteException {
        LzLogger.tag("AsyncUpload").i("LzUploadManager fireState state=%s,isWifi=%s", iNetState, NetworkUtils.isWifiConnected(AppContext.getContext()));
        // Only state 5 triggers a reload; every other state is just logged.
        if (iNetState == 5) {
            reloadUploads(); //netchange再加一次队列
        }
    }

    /**
     * 继承ITNetSceneEnd
     *
     * @param errType  错误类型
     * @param errCode  错误码
     * @param errMsg   错误信息
     * @param netScene 网络场景
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        LzLogger.tag("AsyncUpload").i("LzUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s，mAsyncUploadScene=%s,mCancelAsyncUploadScene=%s,ThreadId=%s"
                , errType, errCode, errMsg, netScene, netScene, netScene, Thread.currentThread().getName());
        if (netScene != null) {
            // An errCode of -1 is logged a second time through LogUtils.
            if (errCode == -1) {  //错误码打出来
                LogUtils.debug("LzUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s，mAsyncUploadScene=%s,mCancelAsyncUploadScene=%s,ThreadId=%s"
                        , errType, errCode, errMsg, netScene, netScene, netScene, Thread.currentThread().getName());
            }
            // Only command id 320, the one registered in runNextUpload, is handled; other scenes
            // are ignored.
            switch (netScene.getCmdId()) {
                case 320:
                    // Example: errType 0 with errCode 0 takes the success branch; errType 4 with
                    // errCode 245 does too; errType 0 with errCode 300, or errType 1 with any
                    // code, takes the failure branch.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        switch (((AsyncUploadResponse) netScene.reqResp.getResponse()).response219.getRcode()) {
                            default:
                                break;
                        }
                    } else {
                        if (statusListener != null) {
                            // The failure callback gets true as its flag and an error built from
                            // the scene's type, code and message.
                            statusListener.onFailed(MultiPlatformUploadEngine.currentUpload, true, UploadErrorFactory.create(errType, errCode, errMsg));
                        }
                        if (MultiPlatformUploadEngine.currentUpload != null) {
                            MultiPlatformUploadEngine.currentUpload.deleteUpload();
                        }
                    }
                    // Success or failure, the next upload is attempted, which keeps the queue
                    // moving after each scene ends.
                    runNextUpload();       //进行下一个上传
                    break;
                default:
                    break;
            }
        }
    }
}
