/*
 * Declares the voice module's database service as a set of accessors, each returning one storage
 * interface. The storages cover user voice lists, playlists, label classes, favorites, collected
 * programs, recommended voice cards, user playlist counts and user playlist main ids. Callers
 * fetch a storage here and then work through that storage's own interface.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ICollectProgramStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IFavoriteStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ILabelClassStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IPlayListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IRecommenVoiceCardStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserPlayListCountStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserPlayListMainIdStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserVoiceListStorage;

public interface IVoiceModuleDBService extends IBaseDBService {

    IUserVoiceListStorage getUserVoiceListStorage();

    IPlayListStorage getPlaylistStorage();

    ILabelClassStorage getLabelClassStorage();

    IFavoriteStorage getFavoriteStorage();

    ICollectProgramStorage getCollectProgramStorage();

    IRecommenVoiceCardStorage getRecommenVoiceCardStorage();

    IUserPlayListCountStorage getUserPlayListCountStorage();

    IUserPlayListMainIdStorage getUserPlayListMainIdStorage();
}
