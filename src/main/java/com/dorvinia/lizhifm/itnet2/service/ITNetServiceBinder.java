/*
 * Serves the remote ITNetService interface and acts as StnTaskDispatcher's callback, linking
 * client task wrappers and notify listeners to the dispatcher. send turns a Bundle into an
 * StnTask, keeps the client wrapper under its taskId and starts the task. The dispatcher then
 * calls back req2Buf, buf2Resp and onTaskEnd, which look the wrapper up. activateNet does a
 * one-time setup on the "itnet-m" looper once a profile factory exists, and cancel acts only after
 * that setup. Long-link frames use a 9-byte header, and two rate limiters throttle sends, with
 * lower rates in background.
 */
package com.dorvinia.lizhifm.itnet2.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;

import com.google.common.util.concurrent.RateLimiter;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.HostCache;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.PacketHeader;
import com.dorvinia.lizhifm.itnet2.ITNetNotify;
import com.dorvinia.lizhifm.itnet2.ITNetService;
import com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper;
import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;
import com.dorvinia.lizhifm.itnet2.service.stn.StnCallback;
import com.dorvinia.lizhifm.itnet2.service.stn.StnTask;
import com.dorvinia.lizhifm.itnet2.service.stn.StnTaskDispatcher;
import com.dorvinia.lizhifm.itnet2.service.stn.WakeLockHelper;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import fm.lz.common.local.ChannelConfigStore;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ITNetServiceBinder extends ITNetService.Stub implements StnCallback {
    static final Logger LOG = LoggerFactory.getLogger(ITNetServiceBinder.class);
    /**
     * Auth state uses 0, 1 and 2 as listed in makesureAuthed. It is written by makesureAuthed,
     * setAuthStatus, reset and the 70-second timeout check.
     */
    protected AtomicInteger authStatus = new AtomicInteger(0);
    /**
     * Maps taskId to the client wrapper. An entry is added in send and removed by onTaskEnd,
     * cancel, reset, or buf2Resp on a remote failure.
     */
    protected Map<Integer, ITNetTaskWrapper> taskWrappers = new ConcurrentHashMap<Integer, ITNetTaskWrapper>();
    /**
     * A copy-on-write set, so callback loops can iterate while listeners are added or removed.
     * Listeners that throw are dropped after each loop.
     */
    protected Set<ITNetNotify> netNotifies = new CopyOnWriteArraySet<ITNetNotify>();
    /**
     * <ul>
     * <li>-1: 未触发网络初始化</li>
     * <li>0: 网络加附属初始化中</li>
     * <li>1: 网络初始化完成</li>
     * </ul>
     */
    protected AtomicInteger initState = new AtomicInteger(-1);
    protected RateLimiter freqLimiter;
    protected RateLimiter flowLimiter;
    protected Looper looper;
    protected NetConfigManager stnCore;
    protected WakeLockHelper wakeLockHelper;
    protected StnTaskDispatcher stnManager;
    protected Context context;

    public ITNetServiceBinder(final Context context) {
        // In the foreground, send frequency allows 32 permits per second. A mobile send costs 2
        // permits, so about 16 mobile sends per second pass.
        freqLimiter = RateLimiter.create(32.0);
        // Flow permits are counted in request bytes, allowing 320 KiB per second in the
        // foreground.
        flowLimiter = RateLimiter.create(320.0 * 1024.0);

        HandlerThread thread = new HandlerThread("itnet-m");
        // The thread must be started before getLooper can return its looper.
        thread.start();
        looper = thread.getLooper();

        this.context = context;
        wakeLockHelper = new WakeLockHelper(context);

        stnCore = NetConfigManager.getInstance();
        stnManager = StnTaskDispatcher.getInstance();
        // The dispatcher gets this binder as its StnCallback, so all task callbacks come back
        // here.
        stnManager.init(looper, stnCore, this);
    }

    /**
     * Configures the TCP and HTTP routers on NetConfigManager, then sets
     * PacketHeader.instanceCount from appId and applies the channel info.
     */
    void applyProfile(ITNetSvcProfile profile) {
        stnCore.initTcpRouter(profile.tcpRouterHosts(), profile.tcpRouterPorts())
                .setHttpRouter(profile.httpRouter())
                .setHttpRouterBak(profile.httpRouterBak());

        PacketHeader.instanceCount = profile.appId();
        applyChannelInfo(context, profile.channelInfo());
    }

    /**
     * A null map is a no-op. For "version", the value is parsed as an int and cast to a byte, so
     * "300" becomes 44, and a non-numeric value throws NumberFormatException. "appToken" goes
     * through saveToken, and every other key is saved as is.
     */
    static void applyChannelInfo(Context context, Map<String, String> channelInfo) {
        if (channelInfo != null) {
            for (Map.Entry<String, String> entry : channelInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if ("version".equals(key)) {
                    PacketHeader.PROTOCOL_VERSION = (byte) Integer.parseInt(value);
                } else if ("appToken".equals(key)) {
                    ChannelConfigStore.saveToken(context, "", value);
                } else {
                    ChannelConfigStore.save(context, key, value);
                }
            }
        }
    }

    @Override
    public void enableNetTypes(String netTypes) throws RemoteException {
        LOG.debug("enableNetTypes ={}", netTypes);
        stnCore.enableNetTypes(netTypes);

    }

    @Override
    public void setAppConfig(String extendJson) throws RemoteException {
        LOG.trace("setAppConfig ={}", extendJson);
        AppConfig.getInstance().saveExtendJson(extendJson);
    }

    @Override
    public void updateNetConf(String netConf) {
        LOG.trace("updateNetConf ={}", netConf);
        // Null or empty config strings are ignored rather than passed on.
        if (!StringUtils2.isEmpty(netConf)) {
            stnCore.updateNetConf(netConf);
        }
    }

    @Override
    public void dnsExpired() throws RemoteException {
        HostCache router = stnCore.getTcpRouter();
        if (router != null) {
            router.expireIfStale(true);
        }
    }

    /**
     * Returns -1 with no connectivity service or no active network, 1 for Wi-Fi, 2 for every
     * mobile variant, and 3 for any other type or if reading the type throws. avalancheCheck
     * treats 2 as mobile.
     */
    @Override
    public int getNetType() {
        int netType;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            netType = -1;
        } else {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                netType = -1;
            } else {
                try {
                    switch (activeNetworkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                            netType = 2;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            netType = 1;
                            break;
                        default:
                            netType = 3;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netType = 3;
                }
            }
        }
        return netType;
    }

    @Override
    public void wakeLock(long millsecond) {
        wakeLockHelper.acquireFor(millsecond);
    }

    /**
     * Unset options fall back to the defaults shown. Some values land in fields with other names:
     * priority goes to maxAttempts, sendOnly to isShortLinkOnly, needAuth to isLongLinkOnly,
     * limitFlow to isRetryable and limitFreq to isSendEnabled. avalancheCheck reads the last two.
     */
    @Override
    public int send(final ITNetTaskWrapper wrapper, Bundle options) throws RemoteException {
        //build task
        StnTask itnetTask = new StnTask(2, 0, "", null);
        String cgiPath = options.getString("cgiPath", "");
        boolean shortSupport = options.getBoolean("shortSupport", false);
        boolean longSupport = options.getBoolean("longSupport", true);
        int cmdId = options.getInt("cmdId", -1);
        int sendToChannelTimeout = options.getInt("serverTimeout", 0);
        int mixChannelTimeout = options.getInt("totalTimeout", 60 * 1000);
        int priority = options.getInt("priority", 3);
        int retryCount = options.getInt("retryCount", 1);
        boolean isSendOnly = options.getBoolean("sendOnly", false);
        boolean isNeedAuth = options.getBoolean("needAuth", false);
        boolean networkStatusSensitive = options.getBoolean("networkStatusSensitive", false);
        boolean limitFlow = options.getBoolean("limitFlow", true);
        boolean limitFreq = options.getBoolean("limitFreq", true);

        itnetTask.cgiPath = cgiPath;
        // Channel type is 3 when both links are allowed, 1 for short only and 2 for long only.
        // Disallowing both rejects the call before any task is registered.
        if (shortSupport && longSupport) {
            itnetTask.type = 3;
        } else if (shortSupport) {
            itnetTask.type = 1;
        } else if (longSupport) {
            itnetTask.type = 2;
        } else {
            LOG.warn("invalid channel strategy");
            throw new RemoteException("Invalid Channel Strategy");
        }
        if (cmdId != -1) {
            itnetTask.cmdId = cmdId;
        }
        itnetTask.extraTimeoutMillis = sendToChannelTimeout;
        itnetTask.maxTimeoutMillis = mixChannelTimeout;
        itnetTask.maxAttempts = priority;
        itnetTask.retryTimes = retryCount;
        itnetTask.isShortLinkOnly = isSendOnly;
        itnetTask.isLongLinkOnly = isNeedAuth;
        itnetTask.requireNetwork = networkStatusSensitive;
        itnetTask.isRetryable = limitFlow;
        itnetTask.isSendEnabled = limitFreq;

        // The wrapper is stored before startTask, so any req2Buf callback for this taskId can find
        // it.
        taskWrappers.put(itnetTask.taskId, wrapper);
        LOG.info("start task with taskId={}, cmdId={}", itnetTask.taskId, itnetTask.cmdId);
        stnManager.startTask(itnetTask);

        int taskId = itnetTask.taskId;
        // The check only logs. The taskId is returned and the wrapper stays in the map either way.
        if (stnManager.hasTask(taskId)) {
            LOG.debug("task started with taskId={}, cmdId={}", itnetTask.taskId, itnetTask.cmdId);
        } else {
            LOG.warn("task start failed with taskId={}, cmdId={}", itnetTask.taskId, itnetTask.cmdId);
        }
        return taskId;
    }

    @Override
    public void cancel(int taskId) throws RemoteException {
        LOG.info("cancel: taskId={}", taskId);

        // Before initialisation has finished, cancel is silently ignored and the wrapper is kept.
        if (initState.get() == 1) {
            taskWrappers.remove(taskId);
            stnManager.cancelTask(taskId);
        }
    }

    @Override
    public void activateNet(final boolean enable) throws RemoteException {

        LOG.info("[{}]activateNet: {}", Binder.getCallingPid(), enable);

        // The receiver flag is updated on every call, even while initialisation is still pending.
        BaseEvent.setReceiverEnabled(enable);

        // Only the first call moves the state from -1 to 0 and schedules setup, using that call's
        // enable value. Calls made while the state is 0 change nothing else.
        if (initState.compareAndSet(-1, 0)) {
            // retried until the profile factory has been set
            NetUtils.scheduleInterval(0L, 50L, looper, new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    ITNetSvcProfile.Factory factory = ITNetSvcNative.getProfileFactory();
                    if (factory == null) {
                        LOG.info("factory not set!");
                        return true;
                    } else {
                        ITNetSvcProfile profile = factory.create();
                        applyProfile(profile);
                        stnManager.resetConnection();
                        stnManager.setNetworkEnabled(enable);
                        // Set last, so cancel and later activateNet calls act only after the
                        // profile is applied and the connection reset.
                        initState.set(1);
                        return false;
                    }
                }
            });
        } else if (initState.get() == 1) {
            stnManager.setNetworkEnabled(enable);
        }
    }

    @Override
    public void reset() throws RemoteException {
        authStatus.set(0);
        // Wrappers are dropped without calling onTaskEnd on the clients.
        taskWrappers.clear();
        stnManager.stopAll();
    }


    @Override
    public void registerNetNotify(ITNetNotify notify) throws RemoteException {
        netNotifies.add(notify);
    }

    @Override
    public void unregisterNetNotify(ITNetNotify notify) throws RemoteException {
        netNotifies.remove(notify);
    }

    @Override
    public void setAuthStatus(int authed) {
        authStatus.set(authed);
    }

    @Override
    public void onForeground(boolean is_foreground) {
        BaseEvent.setForeground(is_foreground);
        // In background, limits drop to 8 permits per second and 80 KiB per second.
        freqLimiter.setRate(is_foreground ? 32.0 : 8.0);
        flowLimiter.setRate(is_foreground ? 320.0 * 1024.0 : 80.0 * 1024.0);
    }

    @Override
    public ByteBuffer longlink_pack(int cmdId, int taskId, ByteBuffer body) {
        ByteBuffer buffer;
        int headerLength = 9;
        int totalLength = headerLength + (body != null ? body.remaining() : 0);
        byte version = PacketHeader.PROTOCOL_VERSION;
        buffer = ByteBuffer.allocate(totalLength);
        buffer.putInt(totalLength);
        buffer.put(version);
        buffer.putShort((short) taskId);
        buffer.putShort((short) cmdId);
        if (body != null) {
            buffer.put(body);
        }
        return buffer;
    }

    @Override
    public UnpackResult longlink_unpack(ByteBuffer buffer) {
        UnpackResult result = new UnpackResult();
        if (buffer.remaining() < 9) {
            result.status = -2;
        } else {
            int total = buffer.getInt();
            if (total >= 4 * 1024 * 1024 || total < 9) {
                result.status = -1;
                result.length = total;
            } else {
                result.length = total;
                // version byte
                buffer.get();
                result.taskId = buffer.getShort();
                result.cmdId = buffer.getShort();
                if (buffer.remaining() < (total - 9)) {
                    result.status = -2;
                } else {
                    result.status = 0;
                    int bodyLen = total - 9;
                    byte[] body = new byte[bodyLen];
                    buffer.get(body);
                    result.body = body;
                }
            }
        }
        return result;
    }

    @Override
    public void onRecv(int cmdId, int taskId, int responseLength) {
    }

    @Override
    public void onResponse(int status, int cmdId, int taskId, int errCode, ByteBuffer body) {
    }

    @Override
    public ByteBuffer longlink_noop_req_body() {
        return NetUtils.EMPTY_BUFFER;
    }

    @Override
    public int longlink_noop_cmdid() {
        // Noop requests use cmdId 5 with an empty body.
        return 5;
    }

    @Override
    public boolean longlink_ispush(int cmdId, int taskId, byte[] respBuf) {
        // Every long-link response is reported as a push.
        return true;
    }

    @Override
    public void onNetState(int status) {
        // Every listener is told, and those that throw are removed once the loop ends.
        List<ITNetNotify> brokens = new ArrayList<ITNetNotify>();
        for (ITNetNotify notify : netNotifies) {
            try {
                notify.onNetState(status);
            } catch (RemoteException | RuntimeException e) {
                brokens.add(notify);
                LOG.error("onNetState error!", e);
            }
        }
        netNotifies.removeAll(brokens);
    }

    @Override
    public boolean makesureAuthed() {
        List<ITNetNotify> brokens = new ArrayList<ITNetNotify>();

        for (final ITNetNotify notify : netNotifies) {
            // 0 未授权，1 授权中，2 已授权
            if (!authStatus.compareAndSet(0, 1)) {
                break;
            }
            LOG.info("Auth start!!");
            try {
                notify.doAuth();
                // A one-shot check 70 seconds later: compareAndSet(2, 2) only tests for 2, so any
                // other state is reset to 0 and auth can start again.
                NetUtils.scheduleInterval(70 * 1000L, looper, new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        if (!authStatus.compareAndSet(2, 2)) {
                            authStatus.set(0);
                            LOG.info("Auth failed, reset!!");
                        }
                        return false;
                    }
                });
                break;
            } catch (RemoteException | RuntimeException e) {
                authStatus.set(0);
                brokens.add(notify);
                LOG.error("doAuth error!", e);
            }
        }
        netNotifies.removeAll(brokens);

        int authed = authStatus.get();
        LOG.info("makesureAuthed status={}", authed);
        return (2 == authed);
    }

    @Override
    public void onPush(int cmdId, int taskId, byte[] buffer) {
        List<ITNetNotify> brokens = new ArrayList<ITNetNotify>();
        for (ITNetNotify notify : netNotifies) {
            try {
                // The first listener that returns true consumes the push, and later listeners do
                // not get it.
                if (notify.onPush(cmdId, buffer)) {
                    break;
                }
            } catch (RemoteException | RuntimeException e) {
                brokens.add(notify);
                LOG.error("onPush error!", e);
            }
        }
        netNotifies.removeAll(brokens);
    }

    @Override
    public int req2Buf(int taskId, Object md5, OutputStream outputStream, int errCode) {
        ITNetTaskWrapper wrapper = taskWrappers.get(taskId);
        if (wrapper == null) {
            LOG.warn("invalid req2Buf for task, taskId={}", taskId);
            return -14;
        }
        try {
            outputStream.write(wrapper.req2Buf(taskId));
            LOG.info("req2Buf: taskId={}", taskId);
            return 0;
        } catch (IOException | RemoteException | RuntimeException e) {
            LOG.warn("task wrapper req2Buf failed", e);
            return -2;
        }
    }

    @Override
    public int buf2Resp(int taskId, Object md5, byte[] respBuffer, int errCode) {
        ITNetTaskWrapper wrapper = taskWrappers.get(taskId);
        if (wrapper == null) {
            LOG.warn("buf2Resp: wrapper not found for task, taskId={}", taskId);
            return -14;
        }
        try {
            LOG.info("buf2Resp: taskId={}, respBuffer.len={}", taskId, respBuffer.length);
            // Runtime exceptions from the wrapper are not caught here. Only a RemoteException is
            // handled, by dropping the wrapper and returning 0.
            return wrapper.buf2Resp(taskId, respBuffer, 0, respBuffer.length);
        } catch (RemoteException e) {
            LOG.warn("buf2Resp: remote wrapper disconnected, clean this context, taskId={}", taskId);
            taskWrappers.remove(taskId);
            return 0;
        }
    }

    @Override
    public int onTaskEnd(int taskId, Object md5, int errType, int errCode) {
        // Removing before the callback means a task's end is delivered at most once. A second call
        // finds no wrapper and returns -1.
        ITNetTaskWrapper wrapper = taskWrappers.remove(taskId);
        if (wrapper == null) {
            LOG.warn("onTaskEnd: callback may fail, null wrapper, taskId={}", taskId);
            return -1;
        }
        LOG.info("onTaskEnd: taskId={}, errType={}, errCode={}", taskId, errType, errCode);
        try {
            wrapper.onTaskEnd(taskId, errType, errCode);
            return 0;
        } catch (RemoteException e) {
            LOG.warn("onTaskEnd failed", e);
            return -2;
        }
    }

    @Override
    public boolean avalancheCheck(StnTask stnTask, int reqBufferLength) {
        boolean freqPass = true;
        boolean flowPass = true;

        boolean mobile = (getNetType() == 2);
        if (stnTask.isSendEnabled) {
            freqPass = freqLimiter.tryAcquire(mobile ? 2 : 1);
        }
        // the flow limiter is only consulted when the frequency check passed
        if (freqPass && mobile && stnTask.isRetryable) {
            flowPass = flowLimiter.tryAcquire(reqBufferLength);
        }
        return freqPass && flowPass;
    }
}
