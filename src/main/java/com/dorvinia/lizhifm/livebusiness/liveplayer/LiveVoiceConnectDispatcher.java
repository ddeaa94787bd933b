/*
 * Relays voice-connection callbacks that arrive over Binder to every LiveVoiceConnectListener
 * registered in this process, delivering each one on the main thread. Listeners are added through
 * addListener and removed through removeListener on the single shared instance. Each callback
 * method posts one task to the main looper. That task calls the matching listener method on each
 * non-null listener in registration order and passes the arguments unchanged. The listener list is
 * the only shared state.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine.LiveVoiceConnectListener;
import com.dorvinia.lizhifm.liveplayer.ILiveVoiceConnectListener;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveVoiceConnectDispatcher extends ILiveVoiceConnectListener.Stub {
    /**
     * Holds registered listeners in registration order; addListener rejects entries that are equal
     * to one already present.
     */
    private List<LiveVoiceConnectListener> listeners;
    /**
     * Main-looper handler; every callback is re-posted through it so that listeners run on the UI
     * thread.
     */
    private Handler mainHandler;

    /**
     * Volatile for the double-checked creation in getInstance, so other threads never see a partly
     * built dispatcher.
     */
    private static volatile LiveVoiceConnectDispatcher instance;

    public static LiveVoiceConnectDispatcher getInstance() {
        if (instance == null) {
            synchronized (LiveVoiceConnectDispatcher.class) {
                if (instance == null) {
                    instance = new LiveVoiceConnectDispatcher();
                }
            }
        }
        return instance;
    }

    private LiveVoiceConnectDispatcher() {
        listeners = new ArrayList<LiveVoiceConnectListener>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void addListener(final LiveVoiceConnectListener listener) {
        LogUtils.debug("addEventHandler eventHandler=%s,this=%s", listener, this);
        // Registering an equal listener again does nothing, so each listener gets one call per
        // event.
        if (!listeners.contains(listener)) {
            LogUtils.debug("addEventHandler eventHandler=%s", listener);
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered changes nothing.
     */
    public void removeListener(LiveVoiceConnectListener listener) {
        listeners.remove(listener);
        LogUtils.debug("removeEventHandler eventHandler=%s", listener);
    }

    /**
     * The try/catch covers only posting the task; the posted task runs later on the main thread,
     * outside this try.
     */
    @Override
    public void onRecordPermissionProhibited() throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Walks the live list in registration order and skips null entries.
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onRecordPermissionProhibited handler=%s", listener);
                                listener.onRecordPermissionProhibited();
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
     * Posted like the others, so listeners see callbacks in the order they were posted.
     */
    @Override
    public void onConnectionInterrupt() throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onConnectionInterrupt handler=%s", listener);
                                listener.onConnectionInterrupt();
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
     * Each listener receives the error code exactly as it arrived.
     */
    @Override
    public void onEngineChannelError(final int error) throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onEngineChannelError handler=%s", listener);
                                listener.onEngineChannelError(error);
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
     * Carries no data; each listener is simply notified.
     */
    @Override
    public void onUsbRecording() throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onUsbRecording handler=%s", listener);
                                listener.onUsbRecording();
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
     * Every listener receives the same infos array and mixed volume value.
     */
    @Override
    public void onAudioVolumeIndication(final AudioSpeakerInfo[] infos, final int vmixedVolume) throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onUsbRecording handler=%s", listener);
                                listener.onAudioVolumeIndication(infos, vmixedVolume);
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
     * Each listener receives the uid unchanged.
     */
    @Override
    public void onJoinChannelSuccess(final int uid) throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onUsbRecording handler=%s", listener);
                                listener.onJoinChannelSuccess(uid);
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
     * Dispatched the same way for another user's join, with that user's uid.
     */
    @Override
    public void onOtherJoinChannelSuccess(final int uid) throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onUsbRecording handler=%s", listener);
                                listener.onOtherJoinChannelSuccess(uid);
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
     * Passes the uid of the user who went offline to each listener.
     */
    @Override
    public void onOtherUserOffline(final int offlineUid) throws RemoteException {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.size() > 0) { // 分发给所有调用者
                        for (LiveVoiceConnectListener listener : listeners) {
                            if (listener != null) {
                                LogUtils.debug("onUsbRecording handler=%s", listener);
                                listener.onOtherUserOffline(offlineUid);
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
