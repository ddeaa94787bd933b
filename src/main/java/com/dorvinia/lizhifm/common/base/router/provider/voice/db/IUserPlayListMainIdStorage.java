/*
 * Service contract whose one update takes a user id and a long main playlist id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.db;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 UserPlayListMainIdStorage 实现
 */
public interface IUserPlayListMainIdStorage extends IBaseService {
    void updateCount(long userId, long mainPlaylistId);
}
