/*
 * Service contract with a setter and getter pair for a single long connection time.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 NetCheckTaskManagerImpl 实现
 */
public interface INetCheckTaskManager extends IBaseService {
    void setConnNetTime(long time);

    long getConnNetTime();
}
