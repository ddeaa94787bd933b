package com.dorvinia.audio.player.conn;

/**
 * Queues downloads of programmes and steers them by id.
 */
public interface ConnectionTaskManager {
    /**
     * Downloads from the byte offset into the file, telling the listener; returns the task's id.
     */
    int addCommnTask(ConnectionRequest request, int priority, long startPos, String filePath,
                     SplitCallbackListener listener, SplitTask.NeedCheckNetworkInterface needCheckNetwork);

    void clear();

    void removeTask(int taskId);

    boolean isRunningTask(int taskId);

    void resume();

    void pauseTask(int taskId);

    void resumeTask(int taskId);
}
