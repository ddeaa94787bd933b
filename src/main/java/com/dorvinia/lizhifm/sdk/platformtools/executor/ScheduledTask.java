/*
 * TimerTask that remembers it was cancelled, so queued copies can be skipped. When an Rx
 * Disposable is set, cancelling disposes it instead of cancelling the timer entry.
 */
package com.dorvinia.lizhifm.sdk.platformtools.executor;

import io.reactivex.disposables.Disposable;

import java.util.TimerTask;

public abstract class ScheduledTask extends TimerTask {

    Disposable disposable;

    private boolean cancelled = false;

    @Override
    public boolean cancel() {
        cancelled = true;
        if (disposable != null) {
            disposable.dispose();
            return disposable.isDisposed();
        } else {
            return super.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
