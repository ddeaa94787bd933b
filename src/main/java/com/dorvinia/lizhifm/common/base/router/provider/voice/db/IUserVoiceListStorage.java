/*
 * Storage contract removing a user's data with a reverse flag, returning an int.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.db;


/**
 * 由 UserVoiceListDao 实现
 */
public interface IUserVoiceListStorage {
    int removeData(long userId, boolean isReverse);
}
