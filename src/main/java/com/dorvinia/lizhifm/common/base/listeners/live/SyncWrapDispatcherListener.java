/*
 * Gets the command id and raw bytes of each sync item after it is dispatched.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * SyncWrapDispatcher 分发完一条同步数据后回调
 */
public interface SyncWrapDispatcherListener {
    void afterSyncWrapDispatcherTask(int cmdID, byte[] data);
}
