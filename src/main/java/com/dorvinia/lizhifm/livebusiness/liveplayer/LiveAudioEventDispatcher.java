/*
 * Receives audio events from the live broadcast engine through the AIDL interface
 * ILiveBroadcastAudioListener and passes each one to every registered LiveBroadcastAudioListener
 * on the Android main thread. One shared instance holds the listener list and a main-looper
 * Handler. Callers register with addEventHandler and unregister with removeEventHandler. Each
 * incoming callback posts a Runnable, and that Runnable reads the list as it stands when it runs,
 * not as it stood when the event arrived. Arguments such as volume and position are captured as
 * finals, so the posted task delivers the values seen at call time.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.liveplayer.ILiveBroadcastAudioListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发
 *
 */
public class LiveAudioEventDispatcher extends ILiveBroadcastAudioListener.Stub {

    /**
     * getInstance creates this lazily. It is volatile so that the double-checked locking there
     * hands other threads a fully built object.
     */
    private static volatile LiveAudioEventDispatcher instance = null;
    /**
     * Registered receivers, kept in the order they were added. addEventHandler keeps out
     * duplicates as judged by equals. Dispatch reads the list from the main thread.
     */
    private List<LiveBroadcastEngine.LiveBroadcastAudioListener> listeners = new ArrayList<>();
    private Handler handler;
    // 获取单例
    public static LiveAudioEventDispatcher getInstance() {
        // The first check runs without the lock, so later calls skip locking. The second check
        // inside the lock stops two racing threads from both building an instance.
        if (instance == null) {
            synchronized (LiveAudioEventDispatcher.class) {
                if (instance == null) {
                    instance = new LiveAudioEventDispatcher();
                }
            }
        }
        return instance;
    }

    private LiveAudioEventDispatcher() {
        // Bound to the main looper, so every posted dispatch runs on the UI thread, whatever
        // thread the remote callback arrived on.
        handler = new Handler(Looper.getMainLooper());
    }

    public void addEventHandler(LiveBroadcastEngine.LiveBroadcastAudioListener eventHandler) {
        LogUtils.debug("addEventHandler eventHandler=%s,this=%s",eventHandler, this);
        // A listener added twice would be called twice per event, so a repeat add is ignored. A
        // null argument is stored once, and the null checks in dispatch then skip it.
        if (!listeners.contains(eventHandler)) {
            LogUtils.debug("addEventHandler eventHandler=%s",eventHandler);
            listeners.add(eventHandler);
        }
    }

    public void removeEventHandler(LiveBroadcastEngine.LiveBroadcastAudioListener eventHandler) {
        // Removes the first equal entry. Removing a listener that was never added leaves the list
        // unchanged.
        listeners.remove(eventHandler);
        LogUtils.debug("removeEventHandler eventHandler=%s",eventHandler);
    }
    @Override
    public void onMusicPlayFinished() throws RemoteException {
        try {
            // The try guards only the post call itself. An exception thrown by a listener happens
            // later, inside run on the main thread, and is not caught here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        // The loop variable shadows the Handler field. Inside the loop, handler
                        // names the listener being called, not the Handler.
                        for (LiveBroadcastEngine.LiveBroadcastAudioListener handler : listeners) {
                            if (handler != null) {
                                LogUtils.debug("onMusicPlayFinished handler=%s",handler);
                                handler.onMusicPlayFinished();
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
    public void onEffectPlayFinished() throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastAudioListener handler : listeners) {
                            if (handler != null) {
                                LogUtils.debug("onEffectPlayFinished handler=%s",handler);
                                handler.onEffectPlayFinished();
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
    public void onAudioVolumeChanged(final float volume) throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastAudioListener handler : listeners) {
                            if (handler != null) {
                                LogUtils.debug("onAudioVolumeChanged handler=%s",handler);
                                // volume was captured when the event arrived. If two volume events
                                // arrive before the main thread runs, listeners see both values,
                                // in the order they were posted.
                                handler.onAudioVolumeChanged(volume);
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
    public void onUpdataMusicPosition(final long position) throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastAudioListener handler : listeners) {
                            if (handler != null) {
                                LogUtils.debug("onUpdataMusicPosition handler=%s",handler);
                                // position is captured the same way. A burst of position updates
                                // is delivered one Runnable per update, not merged into one.
                                handler.onUpdataMusicPosition(position);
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
