/*
 * Main-thread runnable that completes a SceneTaskWrapper. It clears the scene's task handle
 * without cancelling, then passes the task result and the request to the wrapper's response handle
 * with an empty error message.
 */
package com.dorvinia.lizhifm.network.basecore;

final class TaskEndTask implements Runnable {

    private final SceneTaskWrapper wrapper;
    private final int taskId;
    private final int errType;
    private final int errCode;

    private TaskEndTask(SceneTaskWrapper wrapper, int taskId,
            int errType, final int errCode) {
        this.wrapper = wrapper;
        this.taskId = taskId;
        this.errType = errType;
        this.errCode = errCode;
    }

    public static Runnable create(SceneTaskWrapper wrapper, int taskId,
            int errType, int errCode) {
        return new TaskEndTask(wrapper, taskId, errType, errCode);
    }

    @Override
    public void run() {
        if (wrapper.sceneBase != null) {
            // Detaching first means a later cancelTask on the scene does not try to cancel a task
            // that has already ended.
            wrapper.sceneBase.detachTask();
        }
        wrapper.handle.onResponse(taskId, errType, errCode, "", wrapper.req);
    }
}
