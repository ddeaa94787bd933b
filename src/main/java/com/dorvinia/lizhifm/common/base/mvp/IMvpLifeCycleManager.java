/*
 * Registry that BaseSubscriber joins on construction and leaves when it releases.
 */
package com.dorvinia.lizhifm.common.base.mvp;

/**
 * 管理 MvpLifeCycle，宿主销毁时逐个通知
 */
public interface IMvpLifeCycleManager {
    void addMvpLifeCycle(MvpLifeCycle lifeCycle);

    void removeMvpLifeCycle(MvpLifeCycle lifeCycle);
}
