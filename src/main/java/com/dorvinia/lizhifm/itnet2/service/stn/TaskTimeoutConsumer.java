/*
 * Passes each emitted value, cast to Long and auto-unboxed, to TaskManager.cancelTask. A null
 * value fails on unboxing, and a non-Long value fails the cast.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class TaskTimeoutConsumer implements Consumer {
    private final TaskManager taskManager;

    private TaskTimeoutConsumer(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public static Consumer create(TaskManager taskManager) {
        return new TaskTimeoutConsumer(taskManager);
    }

    @Override
    public void accept(Object value) throws Exception {
        this.taskManager.cancelTask((Long) value);
    }
}
