/*
 * Receives recording-file events from the broadcast engine through the AIDL
 * ILiveBroadcastFileSaveListener interface: a write error, a finished write, and the two
 * length-max events. It relays each one to every registered LiveBroadcastFileSaveListener on the
 * main thread. A single shared instance owns the listener list and a main-looper Handler.
 * addEventHandler and removeEventHandler edit the list, and each callback posts a Runnable that
 * delivers the captured file name with the error code or audio info. release clears both the list
 * and any dispatches still queued.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastStreamPushModule;
import com.dorvinia.lizhifm.liveplayer.ILiveBroadcastFileSaveListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发
 *
 */
public class LiveFileSaveEventDispatcher extends ILiveBroadcastFileSaveListener.Stub {

    /**
     * getInstance creates this lazily. It is volatile so that double-checked locking publishes a
     * fully built object.
     */
    private static volatile LiveFileSaveEventDispatcher instance = null;
    /**
     * Receivers in the order they were added, kept free of equal duplicates by addEventHandler.
     * release empties it.
     */
    private List<LiveBroadcastEngine.LiveBroadcastFileSaveListener> listeners = new ArrayList<>();
    private Handler handler;
    // 获取单例
    public static LiveFileSaveEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (LiveFileSaveEventDispatcher.class) {
                if (instance == null) {
                    instance = new LiveFileSaveEventDispatcher();
                }
            }
        }
        return instance;
    }

    private LiveFileSaveEventDispatcher() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void addEventHandler(LiveBroadcastEngine.LiveBroadcastFileSaveListener eventHandler) {
        LogUtils.debug("addEventHandler eventHandler=%s,this=%s",eventHandler, this);
        // A repeated add is ignored, so each listener gets at most one call per event.
        if (!listeners.contains(eventHandler)) {
            LogUtils.debug("addEventHandler eventHandler=%s",eventHandler);
            listeners.add(eventHandler);
        }
    }

    public void removeEventHandler(LiveBroadcastEngine.LiveBroadcastFileSaveListener eventHandler) {
        listeners.remove(eventHandler);
        LogUtils.debug("removeEventHandler eventHandler=%s",eventHandler);
    }
    @Override
    public void onWriteError(final String fileName, final long errorCode) throws RemoteException {
        try {
            // Posting hands delivery to the main thread, whatever thread made the remote call. The
            // try covers only the post, not the listeners' code that runs later.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        // Each dispatch loops over a snapshot of the list. A listener added during
                        // the loop is first called on the next event, and one removed during it
                        // still receives this event.
                        for (LiveBroadcastEngine.LiveBroadcastFileSaveListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("onWriteError handler=%s",handler);
                                // fileName and errorCode are passed through unchanged. Every
                                // listener receives the same pair.
                                handler.onWriteError(fileName, errorCode);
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
    public void onWriteFinished(final String fileName, final LiveBroadcastStreamPushModule.AudioInfo audioInfo) throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastFileSaveListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("onWriteFinished handler=%s",handler);
                                // audioInfo is the same object for every listener, so a listener
                                // that changes it affects those called after it.
                                handler.onWriteFinished(fileName, audioInfo);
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
    public void onWriteLenMAXComing(final String fileName, final LiveBroadcastStreamPushModule.AudioInfo audioInfo) throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastFileSaveListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("onWriteLenMAXComing handler=%s",handler);
                                // Dispatched in the same way as onWriteFinished, using the same
                                // snapshot loop.
                                handler.onWriteLenMAXComing(fileName, audioInfo);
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
    public void onWriteLenMAX(final String path, final LiveBroadcastStreamPushModule.AudioInfo audioInfo) throws RemoteException {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //通知到全部实例
                    int size = listeners.size();
                    if (size > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastFileSaveListener handler : new ArrayList<>(listeners)) {
                            if (handler != null) {
                                LogUtils.debug("onWriteLenMAX handler=%s",handler);
                                // This callback's first argument is named path rather than
                                // fileName, and it is passed on unchanged.
                                handler.onWriteLenMAX(path, audioInfo);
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
     * 释放资源
     */
    public void release() {
        // Clearing means that events arriving after release reach no one until listeners register
        // again. The singleton itself stays in place.
        if (listeners != null) {
            listeners.clear();
        }
        if (handler != null) {
            // A null token removes every Runnable still queued on this Handler, so events posted
            // but not yet delivered are dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
