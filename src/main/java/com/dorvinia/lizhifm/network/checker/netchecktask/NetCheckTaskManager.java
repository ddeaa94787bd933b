/*
 * Process-wide singleton that drives network diagnosis. It throttles automatic checks, reports
 * results to RDS, and turns connection-state broadcasts into delayed EventBus events. init
 * registers a broadcast receiver, once and only in the main process. Each broadcast's
 * NOTIFY_RECEIVER extra either starts an automatic check or records a server connect or
 * disconnect. Checks run through the NetCheckTaskBuilder given to createBuilder, and until one is
 * set the boolean start methods return false. When this manager is the result listener, onSuccess
 * posts to RdsReporter and may change the automatic interval.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.event.PositionHolder;
import com.dorvinia.lizhifm.common.base.router.provider.host.INetCheckTaskManager;
import com.dorvinia.lizhifm.common.base.utils.RdsReporter;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppConfigPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Des：网络诊断任务管理入口，监听网络连接情况，自动触发
 */
@NBSInstrumented
public class NetCheckTaskManager implements INetCheckTaskManager, NetCheckResultListener {

    /**
     * Default minimum gap between automatic checks: 1000*60*5 = 300000 ms, that is, five minutes.
     * onSuccess can replace it through mAutoTriggerTime.
     */
    public static final int MAX_DIFF_TIME = 1000 * 60 * 5;
    /**
     * Countdown in seconds that seeds serverLostTime, which delays the disconnect event.
     */
    public static final int COUNTDOWN_TIME = 60;
    public static final String NET_CHECK_ACTION = "com.dorvinia.lizhifm.action.NET_CHECK";
    /**
     * Intent extra key whose string value selects the receiver branch.
     */
    public static final String NOTIFY_RECEIVER = "NOTIFY_RECEIVER";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NetCheckTaskManager mInstance = null;
    private NetCheckTaskBuilder mNetCheckTaskBuilder;
    /**
     * Wall-clock time of the last automatic check. It starts at 0, so the first exceedDiffTime
     * call passes.
     */
    private long netCheckStartTime;
    private int mAutoTriggerTime = MAX_DIFF_TIME;
    private boolean isInit;
    /**
     * Pending delayed state notification, kept so that a newer notification can cancel it.
     */
    private Disposable networkStateDisposable;

    // 当前长连接的连接状态
    public static final int STATUS_CONNECT_SERVER = 1;
    /**
     * State values stored in currentConnServerState and posted inside PositionHolder.Position
     * events.
     */
    public static final int STATUS_DISCONNECT_SERVER = 2;
    /**
     * Extra values recognised by the receiver, next to the literal "NET_CHECK_ACTION".
     */
    private static final String NET_CONN_SUCCESS = "NET_CONN_SUCCESS";
    private static final String NET_CONN_FAIL = "NET_CONN_FAIL";

    public int getCurrentConnServerState() {
        return currentConnServerState;
    }

    public void setCurrentConnServerState(int currentConnServerState) {
        this.currentConnServerState = currentConnServerState;
    }

    /**
     * Starts as connected. notifyNetConnState updates it at once, before its delayed event.
     */
    private int currentConnServerState = STATUS_CONNECT_SERVER;

    private int serverLostTime = COUNTDOWN_TIME;

    private NetCheckTaskManager() {
    }

    public static NetCheckTaskManager getInstance() {
        if (null == mInstance) {
            synchronized (NetCheckTaskManager.class) {
                if (null == mInstance) {
                    mInstance = new NetCheckTaskManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * synchronized together with isInit keeps the receiver from being registered twice. A null
     * process name returns without setting isInit, so a later call can still register.
     */
    public synchronized void init() {
        LogUtils.debug("NetCheckTaskManager  registerReceiver  ");
        String currentProcessName = AppContext.getProcessName();
        if (currentProcessName == null) {
            return;
        }
        if (!isInit && AppContext.getMainProcessName().equals(currentProcessName)) {
            AppContext.getContext().registerReceiver(mInstance.receiver, new IntentFilter(NET_CHECK_ACTION));
            isInit = true;
        }
    }

    /**
     * Returns this so a builder can attach itself in a chain. The start methods below need it set
     * first.
     */
    protected NetCheckTaskManager createBuilder(NetCheckTaskBuilder builder) {
        this.mNetCheckTaskBuilder = builder;
        return this;
    }

    /**
     * 预诊断
     */
    public void startPrediagnosis() {
        new PrediagnosisTask().startDiagnosis(AppContext.getContext());
    }

    /**
     * 立即开始一次网络检测，不会上报RDS
     *
     * @param context
     * @return
     */
    public boolean startCheckRightnow(Context context) {
        // Does not install this manager as the result listener, so nothing is posted to RDS from
        // here.
        if (null == mNetCheckTaskBuilder) {
            return false;
        }
        mNetCheckTaskBuilder.startCheck(context);
        return true;
    }

    /**
     * 开始一次网络检测，并且会将检测结果上报到RDS
     *
     * @param context
     * @return
     */
    public boolean startNetCheckPostRDSEvent(Context context) {
        if (null == mNetCheckTaskBuilder) {
            return false;
        }
        // Making this manager the result listener routes a successful check into onSuccess, which
        // reports to RDS.
        mNetCheckTaskBuilder.setNetCheckResultListener(this);
        mNetCheckTaskBuilder.startCheck(context);
        return true;
    }

    /**
     * 自动触发检测，会判断检测间隔
     *
     * @param context
     * @return
     */
    public boolean autoStartCheck(Context context) {
        if (null != mNetCheckTaskBuilder) {
            // A config value of 0 disables automatic checks whatever the interval.
            if (AppConfig.getInstance().rdsEnableDiagnosis == 0){
                LogUtils.error("NetCheckTaskManager autoStartCheck  AppConfig = %s ",AppConfig.getInstance().rdsEnableDiagnosis);
                return false;
            }
            // 小于最小触发间隔，不触发网络检测
            if (!exceedDiffTime()) {
                return false;
            }
            // Stamped before the check starts, so a call during the check is throttled and
            // onSuccess measures from here. For example, stamped at T, a call at T+200 s gives
            // 200000 > 300000, which is false, and the call is refused.
            netCheckStartTime = System.currentTimeMillis();
            LogUtils.error("NetCheckTaskManager autoStartCheck :%s this=%s",netCheckStartTime,this);
            startNetCheckPostRDSEvent(context);
            return true;
        }
        return false;
    }


    /**
     * Strictly greater than mAutoTriggerTime, so a call exactly at the interval is still refused.
     */
    private boolean exceedDiffTime() {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.error("NetCheckTaskManager exceedDiffTime :%s  this=%s",netCheckStartTime,this);
        return currentTimeMillis - netCheckStartTime > mAutoTriggerTime;
    }

    /**
     * 重置自动检测间隔
     */
    public void resetDiffTime(){
        LogUtils.error("NetCheckTaskManager resetDiffTime start :%s this=%s",netCheckStartTime,this);
        // Zero makes the next autoStartCheck pass the interval test.
        netCheckStartTime = 0;
        LogUtils.error("NetCheckTaskManager resetDiffTime end :%s this=%s",netCheckStartTime,this);
    }

    private long connNetTime;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || !NetCheckTaskManager.NET_CHECK_ACTION.equals(intent.getAction())){
                return;
            }
            String notifyReceiver = intent.getStringExtra(NOTIFY_RECEIVER);
            // A missing or empty extra is ignored.
            if (TextUtils.isEmpty(notifyReceiver)){
                return;
            }
            LogUtils.debug("NetCheckTaskManager notify  = %s",notifyReceiver);
            switch (notifyReceiver){
                case "NET_CHECK_ACTION":
                    // Builds a new builder and calls autoStartCheck on what create() returns.
                    new NetCheckTaskBuilder().create().autoStartCheck(AppContext.getContext());
                    break;
                case NET_CONN_SUCCESS:
                    LogUtils.debug("NetCheckTaskManager  NET_CONN_SUCCESS  ");
                    // Connect is delivered with no delay.
                    notifyNetConnState(0,STATUS_CONNECT_SERVER);
                    break;
                case NET_CONN_FAIL:
                    LogUtils.debug("NetCheckTaskManager  NET_CONN_FAIL  ");
                    // Disconnect waits serverLostTime seconds, 60 by default, before its event is
                    // posted.
                    notifyNetConnState(getInstance().getServerLostTime(),STATUS_DISCONNECT_SERVER);
                    break;
                default:break;
            }
        }
    };

    @Override
    public long getConnNetTime() {
        // An unset value of 0 falls back to the app start time.
        return connNetTime == 0 ? AppConfigPrefs.getAppStartTime() : connNetTime;
    }

    @Override
    public void setConnNetTime(long time) {
        this.connNetTime = time;
    }

    /**
     * 网络诊断上传到rds成功回调
     * @param jsonObject   网络检测所有内容
     * @param mCDNHost     服务器域名
     * @param mResultIP    服务器ip
     * @param responseCode 服务器返回码
     * @param interval     下一次触发网络检测间隔
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String mCDNHost, String mResultIP,int responseCode, int interval) {
        // 更新下一次网络诊断时间间隔
        if (interval != -1){
            // interval is in seconds, and -1 keeps the current gap. For example, 600 gives 600000
            // ms, ten minutes between automatic checks.
            mAutoTriggerTime = interval * 1000;
        }
        // Milliseconds since the automatic-check stamp, reported with CDN_LIST_URL and the
        // serialised check JSON.
        long second = System.currentTimeMillis() - netCheckStartTime;
        RdsReporter.postNetCheck(CheckAddressBean.CDN_LIST_URL, responseCode, second, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
    }

    @Override
    public void onFail(Exception e) {

    }

    public Disposable getNetworkStateDisposable() {
        return networkStateDisposable;
    }

    public void setNetworkStateDisposable(Disposable networkStateDisposable) {
        this.networkStateDisposable = networkStateDisposable;
    }

    public int getServerLostTime() {
        return serverLostTime;
    }

    public void setServerLostTime(int serverLostTime) {
        this.serverLostTime = serverLostTime;
    }

    /**
     * Records netState at once, cancels any pending notification so only the latest state is
     * delivered, then emits after lostTime seconds. For example, a disconnect followed within 60 s
     * by a connect cancels the disconnect countdown, and the connect posts at once.
     */
    private void notifyNetConnState(int lostTime , final int netState) {
        LogUtils.debug("NetCheckTaskManager  delay = %s  netState = %s ",lostTime,netState);
        final NetCheckTaskManager instance = getInstance();
        instance.setCurrentConnServerState(netState);
        Disposable disposable = instance.getNetworkStateDisposable();
        if (disposable != null && !disposable.isDisposed()){
            LogUtils.debug("NetCheckTaskManager  disposable = %s  dispose ",disposable);
            disposable.dispose();
            instance.setNetworkStateDisposable(null);
        }
        final int delay = lostTime;
        // RxJava's delay runs on its default computation scheduler, so onNext runs off the calling
        // thread.
        Observable<Integer> countdown = Observable.just((Integer) netState).delay(delay, TimeUnit.SECONDS);
        countdown.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the disposable lets the next call cancel this countdown.
                instance.setNetworkStateDisposable(d);
                LogUtils.debug("NetCheckTaskManager   disposable = %s delay = %s",d,delay);
            }

            @Override
            public void onNext(Integer integer) {
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(AppContext.getContext());
                // If the network is down when the delay ends, the event is dropped, though the
                // state was already recorded.
                if (networkAvailable){
                    EventBus.getDefault().post(new PositionHolder(new PositionHolder.Position(netState)));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
