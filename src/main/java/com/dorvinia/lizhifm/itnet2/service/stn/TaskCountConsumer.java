/*
 * Forwards each value from the stream it subscribes to into TaskManager.onSessionState. A null or
 * non-Integer value throws before the call.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class TaskCountConsumer implements Consumer {
    private final TaskManager taskManager;

    private TaskCountConsumer(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public static Consumer create(TaskManager taskManager) {
        return new TaskCountConsumer(taskManager);
    }

    @Override
    public void accept(Object value) {
        this.taskManager.onSessionState((Integer) value);
    }
}
