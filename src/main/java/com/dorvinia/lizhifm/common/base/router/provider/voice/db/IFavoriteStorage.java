package com.dorvinia.lizhifm.common.base.router.provider.voice.db;


/**
 * 由 FavoriteStore 实现
 */
public interface IFavoriteStorage {
    void addFavorite(long uId, long radioId, int time);

    void incrementFavoriteUpdateCount(long uId, long radioId, int count, int lastUpdateTime);

    int getUserFavoriteCount(long uId);
}
