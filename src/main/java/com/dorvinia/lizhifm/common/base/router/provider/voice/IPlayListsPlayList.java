/*
 * Service contract whose single method returns a long playlist id for a Context.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 PlayListsPlayListImpl 实现
 */
public interface IPlayListsPlayList extends IBaseService {
    long getPlaylistId(Context context);
}
