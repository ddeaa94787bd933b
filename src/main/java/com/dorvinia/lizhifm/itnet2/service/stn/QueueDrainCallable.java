/*
 * Callable wrapper that, when called, runs TaskManager.scanTaskPool on the captured manager and
 * queue. It returns that result unchanged and lets any exception propagate.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import java.util.Queue;
import java.util.concurrent.Callable;

final class QueueDrainCallable implements Callable {
    private final TaskManager taskManager;
    private final Queue queue;

    private QueueDrainCallable(TaskManager taskManager, Queue queue) {
        this.taskManager = taskManager;
        this.queue = queue;
    }

    public static Callable create(TaskManager taskManager, Queue queue) {
        return new QueueDrainCallable(taskManager, queue);
    }

    @Override
    public Object call() throws Exception {
        return TaskManager.scanTaskPool(this.taskManager, this.queue);
    }
}
