/*
 * Storage contract for an int count per user id; unlike most storages here it extends
 * IBaseService.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.db;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 UserPlayListCountStorage 实现
 */
public interface IUserPlayListCountStorage extends IBaseService {
    void updateCount(long userId, int count);
}
