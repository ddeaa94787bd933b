/*
 * Casts each emitted value to LongLinkConnection.Packet and hands it, with the captured manager,
 * to the static TaskManager.dispatchPacket. A value of another type throws ClassCastException.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class TaskEndConsumer implements Consumer {
    private final TaskManager taskManager;

    private TaskEndConsumer(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public static Consumer create(TaskManager taskManager) {
        return new TaskEndConsumer(taskManager);
    }

    @Override
    public void accept(Object value) {
        TaskManager.dispatchPacket(this.taskManager, (com.dorvinia.lizhifm.itnet2.service.stn.LongLinkConnection.Packet) value);
    }
}
