/*
 * Queues report data (events, archived data, client data) and processes it on a single background
 * HandlerThread started when the class loads. Calls made before init has run and the thread's
 * Handler exists are stored in RdsMemento. checkInit is called both from init and from the looper
 * callback, and replays the stored calls once both are ready, whichever comes last. Each report
 * either goes straight to RDSNetwork through sendData or, for batch events, is written with
 * RDSPersistence. The configuration setters write to RDSPreferences or to the native RDStat.
 */
package com.dorvinia.lizhifm.rds;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.lizhifm.rds.Models.RDSArchivedData;
import com.dorvinia.lizhifm.rds.Models.RDSClientData;
import com.dorvinia.lizhifm.rds.Models.RDSDataInterface;
import com.dorvinia.lizhifm.rds.Models.RDSEventData;
import com.dorvinia.lizhifm.rds.Network.RDSNetwork;
import com.dorvinia.lizhifm.rds.Network.RDSNetworkResult;
import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.rds.Util.RDSPreferences;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RDSAgent {

    /**
     * Any policy value other than EVENT_POLICY_REALTIME takes the batch path, so an unknown value
     * such as 5 is stored rather than sent.
     */
    public static final int EVENT_POLICY_BATCH = 0; // 批量上传
    public static final int EVENT_POLICY_REALTIME = 1; // 立刻上传
    /**
     * Replaced with AppContext's process name during init and passed on to RDStat.initRDStat.
     */
    public static String processName = "xx"; // 进程名
    /**
     * Volatile because init writes it on the caller's thread while postEvent and checkInit read it
     * on other threads. Together with handler, it decides whether a call is posted or queued in
     * memento.
     */
    private static volatile boolean isInit = false; // 是否进行了初始化
    private static RdsMemento memento = new RdsMemento();
    /**
     * Assigned on the HandlerThread once its looper is prepared. Until then it is null, so early
     * calls go to memento even after init.
     */
    private static Handler handler;

    /**
     * 绑定用户标识
     *
     * @param context    Context
     * @param identifier 用户标识
     */
    public static void bindUserIdentifier(Context context, String identifier) {
        RDSPreferences.setIdentifier(context, identifier);
    }

    /**
     * 设置上报的服务器地址
     *
     * @param host host
     */
    public static void setHost(String host) {
        RDSPreferences.setHost(host);
    }

    /**
     * 设置本机对外的ip
     * @param myip
     */
    public static void setMyip(String myip) {
        RDStat.setMyip(myip);
    }

    /**
     * 设置缓存的最大限制
     *
     * @param maxCacheFileSize 缓存的最大限制
     */
    public static void setMaxCacheFileSize(long maxCacheFileSize) {
        RDSPreferences.maxCacheFileSize = maxCacheFileSize;
    }


    /**
     * @param appKey         app key
     */
    public static void init(String appKey) {
        // Delegates with appId and uid 0 and activity name "0LizhiFM". The numbers reach RDStat as
        // strings, so 0 becomes "0".
        init(0, 0, appKey, "0LizhiFM");
    }

    /**
     * @param appId          appId
     * @param uid            uid
     * @param appKey         app key
     * @param activityName   activity name
     */
    public static void init(final long appId, final long uid, final String appKey, final String activityName) {
        processName = AppContext.getProcessName();
        LogUtils.debug("RDStat init processName=%s", processName);
        RDStat.initRDStat(appId + "", uid + "", appKey, activityName, processName, DeviceUtils2.getChannel());
        // Set before checkInit, so the pending calls replay now if the handler already exists.
        // Otherwise the looper callback replays them later.
        isInit = true;
        checkInit();
    }


    /**
     * 上报事件数据
     * 未初始化时先记录下来，初始化完成后再添加到handler队列中处理
     *
     * @param context            Context
     * @param eventId            action name
     */
    public static void postEvent(Context context, String eventId) {
        postEvent(context, eventId, null, EVENT_POLICY_BATCH);
    }

    /**
     * 上报事件数据
     * 未初始化时先记录下来，初始化完成后再添加到handler队列中处理
     *
     * @param context            Context
     * @param eventId            action name
     * @param label              label
     */
    public static void postEvent(Context context, String eventId, String label) {
        postEvent(context, eventId, label, EVENT_POLICY_BATCH);
    }


    /**
     * 上报事件数据
     * 未初始化时先记录下来，初始化完成后再添加到handler队列中处理；
     * 实时策略立即发送，批量策略先存储
     *
     * @param context            Context
     * @param eventId            action name
     * @param label              label
     * @param policy             上传策略  0:批量, 1:实时
     */
    public static void postEvent(final Context context, final String eventId, final String label, final int policy) {
        if (isInit && handler != null) {
            // The timestamp is taken on the caller's thread, so time spent waiting in the handler
            // queue does not shift it. A call replayed from memento gets the replay time, because
            // the replay calls this method again.
            final long time = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RDSEventData data = new RDSEventData();
                    data.eventId = eventId;
                    data.label = label;
                    data.time = time;
                    // Realtime events are sent at once on the handler thread. Batch events are
                    // saved under data.type() and are not uploaded here.
                    if(policy == EVENT_POLICY_REALTIME) {
                        sendData(context, data);
                    } else {
                        RDSPersistence.saveData(context, data.type(), data.dataString(context));
                    }
                }
            });
        } else {
            // The Context is kept by the memento entry until replay.
            memento.add(new RdsMemento.PostEvent(context, eventId, label, policy));
            LogUtils.info("RDStat is init not yet! do init ^_^");
        }
    }

    /**
     * 发存档补点信息
     *
     * @param context Context
     */
    public static void postArchivedData(Context context) {
        if (isInit && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RDSArchivedData data = new RDSArchivedData();
                    sendData(context, data);
                }
            });
        } else {
            memento.add(new RdsMemento.PostArchived(context));
            LogUtils.info("RDStat is init not yet! do init ^_^");
        }
    }

    /**
     * 根据配置, 来判断是否发送和是否发送全量客户端数据
     *
     * @param context Context
     */
    public static void postClientData(Context context) {
        if (isInit && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs only while the in-process flag is false. isFull is true when the
                    // app-level flag from getHasPostClientDataInApp is false.
                    if (!RDSPreferences.hasPostClientDataInProcess) {   // 本进程未上报clientData数据 则直接上报
                        boolean isPostFullClient = !RDSPreferences.getHasPostClientDataInApp(context); // 是否post客户端的全量数据
                        RDSClientData data = new RDSClientData();
                        data.isFull = isPostFullClient;
                        sendData(context, data);
                    }
                }
            });
        } else {
            memento.add(new RdsMemento.PostClientData(context));
            LogUtils.info("RDStat is init not yet! do init ^_^");
        }
    }

    /**
     * 发送数据
     * @param context Context
     * @param data RDSDataInterface
     */
    private static void sendData(Context context, RDSDataInterface data) {
        // Data with no URL path, or with empty content, is dropped without calling
        // onNetworkSendFinished.
        if(data == null || data.urlPath() == null || data.urlPath().length() == 0) {
            return;
        }
        String content = data.dataString(context);
        if(content == null || content.length() == 0) {
            return ;
        }
        LogUtils.debug("RDStat post %s, content=%s", data.type(), content);
        // The network call runs synchronously on the handler thread. When offline,
        // onNetworkSendFinished is still called with false, so the data object always sees the
        // outcome of a send that had content.
        if(DeviceUtils.isNetworkConnected(context)) {
            RDSNetworkResult result = RDSNetwork.sendData(data.urlPath(), content);
            data.onNetworkSendFinished(context, content, result.isSuccess());
            LogUtils.debug("RDStat post %s==>%s ,result=%s resultCode = %d, msg = %s",
                    data.type(), RDSPreferences.getHost() + data.urlPath(), result.isSuccess(), result.resultCode, result.msg);
        } else {
            data.onNetworkSendFinished(context, content, false);
            LogUtils.error("RDStat post %s , but network err(network invalid)", data.type());
        }
    }

    static {
        // Started in the static initializer, so the thread exists as soon as the class is first
        // used. The handler is then assigned from the thread's own looper callback.
        new HandlerThread("RDSAgent") {
            @Override
            protected void onLooperPrepared() {
                handler = new Handler(getLooper());
                // Covers the case where init finished before the looper was ready.
                checkInit();
            }
        }.start();
    }

    /**
     * Reached from the init caller's thread and from the HandlerThread. RdsMemento prevents two
     * replays from running at the same time.
     */
    private static void checkInit() {
        if(isInit && handler != null) {
            memento.notifyInit();
        }
    }

}
