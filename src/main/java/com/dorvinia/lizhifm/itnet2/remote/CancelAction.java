/*
 * A disposal callback for a PBRxTask: it sets the task's cancelled flag so later results are
 * dropped, then cancels the task through the shared client.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import io.reactivex.functions.Action;

final class CancelAction implements Action {
    private final PBRxTask task;

    private CancelAction(PBRxTask task) {
        this.task = task;
    }

    public static Action create(PBRxTask task) {
        return new CancelAction(task);
    }

    @Override
    public void run() throws Exception {
        task.cancelled = true;
        ITNetClient.getInstance().cancel(task);
    }
}
