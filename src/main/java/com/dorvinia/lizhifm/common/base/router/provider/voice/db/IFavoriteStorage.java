/*
 * Storage contract for favorites keyed by user and radio id: add with a time, increment an update
 * count, count per user, and list per user.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.db;

import com.dorvinia.lizhifm.common.base.models.bean.Favorite;

import java.util.List;

/**
 * 由 FavoriteStore 实现
 */
public interface IFavoriteStorage {
    void addFavorite(long uId, long radioId, int time);

    void incrementFavoriteUpdateCount(long uId, long radioId, int count, int lastUpdateTime);

    int getUserFavoriteCount(long uId);

    List<Favorite> getFavoriteDescById(long uId, boolean descById);
}
