/*
 * Gives the process one receiver for live-player events that arrive over Binder, and re-delivers
 * each event on the main thread to every registered EventHandler. Callers register with
 * addEventHandler and unregister with removeEventHandler. fireEvent is invoked by the remote side
 * and posts a task to the main looper, which walks a snapshot of the handler list. The handler
 * list is the only shared state, and handlers receive events in the order they were posted.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.liveplayer.IEventHandler;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * EventHandle 主线程分发器
 */
public class LivePlayerEventDispatcher extends IEventHandler.Stub {

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile LivePlayerEventDispatcher instance;
    /**
     * Holds registered handlers in registration order; addEventHandler rejects entries that are
     * equal to one already present.
     */
    private List<EventHandler> eventHandlers;
    /**
     * Bound to the main looper, so every dispatch runs on the UI thread whichever thread called
     * fireEvent.
     */
    private Handler mainHandler;

    private LivePlayerEventDispatcher() {
        eventHandlers = new ArrayList<EventHandler>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static LivePlayerEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (LivePlayerEventDispatcher.class) {
                if (instance == null) {
                    instance = new LivePlayerEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void addEventHandler(final EventHandler eventHandler) {
        LogUtils.debug("addEventHandler eventHandler=%s,this=%s", eventHandler,this);
        // Adding the same handler twice does nothing, so a handler never receives one event twice.
        if (!eventHandlers.contains(eventHandler)) {
            LogUtils.debug("addEventHandler eventHandler=%s", eventHandler);
            eventHandlers.add(eventHandler);
        }
    }

    public void removeEventHandler(EventHandler eventHandler) {
        eventHandlers.remove(eventHandler);
        LogUtils.debug("removeEventHandler eventHandler=%s", eventHandler);
    }

    @Override
    public void fireEvent(final int eventId, final long liveId, final String url, final Bundle bundle)
            throws RemoteException {
        try {
            LogUtils.debug("LivePlayerEventHandle fireEvent eventId = %s, liveId = %s,mEventHandlers.size()=%s",
                    eventId, liveId, eventHandlers == null ? 0 : eventHandlers.size());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The try wraps the whole loop, so an exception from one handler is logged and
                    // every handler after it misses this event.
                    try {
                        if (eventHandlers.size() > 0) { // 分发给所有调用者
                            // Iterating a copy lets a handler add or remove handlers inside its
                            // callback without disturbing this loop; such changes take effect from
                            // the next event.
                            for (EventHandler handler : new ArrayList<>(eventHandlers)) {
                                if (handler != null) {
                                    LogUtils.debug("fireEvent handler=%s", handler);
                                    handler.fireEvent(eventId, liveId, url, bundle);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
