/*
 * Relays stream-push events from the broadcast engine, arriving through the AIDL
 * ILiveBroadcastStreamPushListener interface, to every registered LiveBroadcastStreamPushListener
 * on the main thread. The events are init success with its useQuic flag, network jitter, network
 * interrupt with a reason, and push statistics. One shared instance owns the listener list and a
 * main-looper Handler. Registration goes through addEventHandler and removeEventHandler. Each
 * callback captures its arguments as finals and posts a Runnable that calls the listeners in turn.
 * Entries stay registered until removeEventHandler is called, because nothing in this class clears
 * the list.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.liveplayer.ILiveBroadcastStreamPushListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发
 *
 */
public class LiveStreamPushEventDispatcher extends ILiveBroadcastStreamPushListener.Stub {

    /**
     * getInstance creates this lazily. It is volatile so that double-checked locking publishes a
     * fully built object.
     */
    private static volatile LiveStreamPushEventDispatcher instance = null;
    /**
     * Receivers in the order they were added. addEventHandler keeps out equal duplicates, so each
     * listener gets one call per event.
     */
    private List<LiveBroadcastEngine.LiveBroadcastStreamPushListener> listeners = new ArrayList<>();
    private Handler handler;
    // 获取单例
    public static LiveStreamPushEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (LiveStreamPushEventDispatcher.class) {
                if (instance == null) {
                    instance = new LiveStreamPushEventDispatcher();
                }
            }
        }
        return instance;
    }

    private LiveStreamPushEventDispatcher() {
        // The main looper makes every dispatch run on the UI thread, whichever thread delivered
        // the remote call.
        handler = new Handler(Looper.getMainLooper());
    }

    public void addEventHandler(LiveBroadcastEngine.LiveBroadcastStreamPushListener eventHandler) {
        LogUtils.debug("addEventHandler eventHandler=%s,this=%s",eventHandler, this);
        if (!listeners.contains(eventHandler)) {
            LogUtils.debug("addEventHandler eventHandler=%s",eventHandler);
            listeners.add(eventHandler);
        }
    }

    public void removeEventHandler(LiveBroadcastEngine.LiveBroadcastStreamPushListener eventHandler) {
        // Removes the first equal entry. An unknown listener leaves the list unchanged.
        listeners.remove(eventHandler);
        LogUtils.debug("removeEventHandler eventHandler=%s",eventHandler);
    }
    @Override
    public void onInitSuccess(final boolean useQuic) throws RemoteException {
        try {
            // The try covers only the post. A listener that throws does so later, on the main
            // thread, outside this catch.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        // Looping over a snapshot means a listener removed during this loop still
                        // receives this event, and one added during it waits for the next event.
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("onInitSuccess handler=%s",handler);
                                // useQuic is forwarded exactly as received. This class does not
                                // keep it.
                                handler.onInitSuccess(useQuic);
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onNetworkJitter() throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("onNetworkJitter handler=%s",handler);
                                handler.onNetworkJitter();
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onNetworkInterrupt(final String reason) throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("onNetworkInterrupt handler=%s",handler);
                                // reason is the same String for every listener, including when it
                                // is null.
                                handler.onNetworkInterrupt(reason);
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The four statistics are captured at call time and passed through unchanged, in the same
     * order. No units or ranges are checked here, and each report becomes its own posted Runnable.
     */
    @Override
    public void reportData(final long channelType, final long pushPkgSize, final int pushFPS, final long pushBitrate) throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("reportData handler=%s",handler);
                                handler.reportData(channelType, pushPkgSize, pushFPS, pushBitrate);
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


}
