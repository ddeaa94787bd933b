/*
 * Singleton that tracks whether the long link is connected and whether the network counts as
 * available, and publishes changes on two PublishSubjects. setConnected is the only writer of
 * connected: it resets availability to true, timestamps the change and, on disconnect, arms a
 * 10-minute timer built from this instance. refreshAvailable marks the network unavailable while
 * it is still disconnected. Subscribers receive only values emitted after they subscribe.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.subjects.PublishSubject;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

public class NetConnectionState {
    PublishSubject<Boolean> connectedSubject;
    PublishSubject<Boolean> availableSubject;
    Disposable timerDisposable;

    boolean connected;
    boolean available;
    long lastChangeTime;

    public static NetConnectionState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NetConnectionState() {
        timerDisposable = DisposableHelper.DISPOSED;
        connectedSubject = PublishSubject.create();
        availableSubject = PublishSubject.create();

        connected = false;
        available = true;
        lastChangeTime = NetUtils.getSyncedTimeMillis();
    }

    public Observable<Boolean> observeConnected() {
        return connectedSubject;
    }

    public Observable<Boolean> observeAvailable() {
        return availableSubject;
    }

    public void setConnected(boolean connected) {
        // A call with an unchanged value does nothing: no timer restart and no emission.
        if (connected != this.connected) {
            boolean changeAvailable = false;
            if (!this.available)
                changeAvailable = true;

            this.available = true;
            this.connected = connected;
            lastChangeTime = NetUtils.getSyncedTimeMillis();
            // Any pending timer is cancelled on every change, so reconnecting stops the pending
            // availability refresh.
            timerDisposable.dispose();
            if (!this.connected)
                timerDisposable = NetUtils.scheduleInterval(10 * 60 * 1000, null,
                        RefreshAvailableCallable.create(this));

            // available is now true, so this is true only if the network was unavailable before
            // the call; availableSubject therefore emits only on a false-to-true flip.
            changeAvailable = available == changeAvailable;
            connectedSubject.onNext(this.connected);
            if (changeAvailable)
                availableSubject.onNext(available);
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isConnected() {
        return connected;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    boolean refreshAvailable() {
        if (!connected)
            available = false;
        boolean current = available;
        // Emits even when the value did not change. The return value is always true.
        availableSubject.onNext(current);
        return true;
    }

    private static class InstanceHolder {
        static final NetConnectionState INSTANCE = new NetConnectionState();
    }
}
