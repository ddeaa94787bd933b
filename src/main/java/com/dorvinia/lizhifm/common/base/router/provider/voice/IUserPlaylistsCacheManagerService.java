/*
 * Service contract with a single clear call taking a Context and a playlist name.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 UserPlaylistsCacheManagerServiceImpl 实现
 */
public interface IUserPlaylistsCacheManagerService extends IBaseService {
    void clear(Context context, String playlistName);
}
