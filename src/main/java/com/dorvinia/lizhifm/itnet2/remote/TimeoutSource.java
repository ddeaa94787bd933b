/*
 * The fallback source for PBRxTask's timeout. Subscribing to it cancels the task through the
 * shared client, then fails the observer with a TimeoutException. It leaves the task's cancelled
 * flag unset.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.concurrent.TimeoutException;

final class TimeoutSource implements ObservableSource {
    private final PBRxTask task;

    private TimeoutSource(PBRxTask task) {
        this.task = task;
    }

    public static ObservableSource create(PBRxTask task) {
        return new TimeoutSource(task);
    }

    @Override
    public void subscribe(Observer observer) {
        ITNetClient.getInstance().cancel(task);
        observer.onError(new TimeoutException("ITNet timeout!"));
    }
}
