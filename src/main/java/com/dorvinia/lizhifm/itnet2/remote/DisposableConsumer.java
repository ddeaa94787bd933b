/*
 * A subscribe hook for a PBRxTask: it passes the Disposable to the task's onSubscribe, which
 * submits the task, so every subscription starts a send.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class DisposableConsumer implements Consumer {
    private final PBRxTask task;

    private DisposableConsumer(PBRxTask task) {
        this.task = task;
    }

    public static Consumer create(PBRxTask task) {
        return new DisposableConsumer(task);
    }

    @Override
    public void accept(Object o) throws Exception {
        task.onSubscribe((Disposable) o);
    }
}
