/*
 * Supplies the voice module's local storage objects and table definitions through the
 * IVoiceModuleDBService interface. The eight getters each delegate to a storage class's
 * getInstance and return the result typed as a shared interface, so callers outside the module
 * need no concrete storage classes. initBuildTable is separate from the getters: it fills a
 * caller-owned map from table name to BuildTable, so the database layer knows every table this
 * module needs. It registers twenty-one tables, more than there are getters. Tables such as
 * similarity voice, the card scene caches and short audio upload are registered here but have no
 * getter. The class holds no fields.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.lizhifm.common.base.models.storage.ShortAudioUploadStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ICollectProgramStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IFavoriteStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ILabelClassStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IPlayListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IRecommenVoiceCardStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserPlayListCountStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserPlayListMainIdStorage;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserVoiceListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.LabelClassStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistCardStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PodcastVoiceCardCache;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.QualityVoiceCardSceneCache;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendPlaylistCardSceneCache;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendUserCardSceneDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.SubscribeUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.UserVoiceListDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.VoicePageIndexStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.CollectProgramDb;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.FavoriteStore;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.SimilarityVoiceDao;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.UserPlayListCountStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.UserPlayListDataStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.UserPlayListMainIdStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.VoiceCardsSceneDao;

import java.util.HashMap;

/**
 * Stateless bridge: every method either delegates to a getInstance call or writes into the map it
 * is given, so one object can be created and reused freely.
 */
public class VoiceModuleDBServiceImpl implements IVoiceModuleDBService {
    /**
     * Returns whatever LabelClassStorage.getInstance() yields; the getters below follow the same
     * one-line pattern, differing only in the storage class and interface.
     */
    @Override
    public ILabelClassStorage getLabelClassStorage() {
        return LabelClassStorage.getInstance();
    }

    @Override
    public IRecommenVoiceCardStorage getRecommenVoiceCardStorage() {
        return RecommendVoiceCardStorage.getInstance();
    }

    @Override
    public IPlayListStorage getPlaylistStorage() {
        return PlaylistStorage.getInstance();
    }

    /**
     * The favorite interface is backed by FavoriteStore, not by a class named after the interface.
     */
    @Override
    public IFavoriteStorage getFavoriteStorage() {
        return FavoriteStore.getInstance();
    }

    /**
     * Collected programs are served by CollectProgramDb, whose nested CollectProgramTable is
     * registered in initBuildTable.
     */
    @Override
    public ICollectProgramStorage getCollectProgramStorage() {
        return CollectProgramDb.getInstance();
    }

    @Override
    public IUserPlayListMainIdStorage getUserPlayListMainIdStorage() {
        return UserPlayListMainIdStorage.getInstance();
    }

    /**
     * The user voice list interface is backed by a DAO class, UserVoiceListDao, rather than a
     * Storage class.
     */
    @Override
    public IUserVoiceListStorage getUserVoiceListStorage() {
        return UserVoiceListDao.getInstance();
    }

    @Override
    public IUserPlayListCountStorage getUserPlayListCountStorage() {
        return UserPlayListCountStorage.getInstance();
    }

    /**
     * Each table is created once and stored under its own getName() value. Because HashMap.put
     * replaces on an equal key, a table whose name matches an entry already in the map replaces
     * it. That applies to entries put earlier in this method and to entries the caller put before
     * the call. A null map throws NullPointerException at the first put. The method returns
     * nothing; its only effect is on the passed map.
     */
    @Override
    public void initBuildTable(HashMap<String, BuildTable> factories) {
        //初始化表结构
        BuildTable labelclass = new LabelClassStorage.LabelClassTable();
        factories.put(labelclass.getName(), labelclass);
        BuildTable recommend = new RecommendVoiceCardStorage.RecommendVoiceCardTable();
        factories.put(recommend.getName(), recommend);
        BuildTable playlist = new PlaylistStorage.PlaylistTable();
        factories.put(playlist.getName(), playlist);
        BuildTable favorite = new FavoriteStore.FavoriteTable();
        factories.put(favorite.getName(), favorite);
        BuildTable collectprogram = new CollectProgramDb.CollectProgramTable();
        factories.put(collectprogram.getName(), collectprogram);
        // Similarity voice has a table here but no getter in this class, so its storage is reached
        // some other way.
        BuildTable similarityVoice= new SimilarityVoiceDao.SimilarityVoiceTable();
        factories.put(similarityVoice.getName(), similarityVoice);
        BuildTable userPlayListCount = new UserPlayListCountStorage.CountTable();
        factories.put(userPlayListCount.getName(), userPlayListCount);
        BuildTable userPlayListMainId = new UserPlayListMainIdStorage.MainIdTable();
        factories.put(userPlayListMainId.getName(), userPlayListMainId);
        BuildTable userVoiceList = new UserVoiceListDao.UserVoiceListTable();
        factories.put(userVoiceList.getName(), userVoiceList);
        // The play-list data table is registered even though no getter returns
        // UserPlayListDataStorage.
        BuildTable userPlayListData = new UserPlayListDataStorage.DataTable();
        factories.put(userPlayListData.getName(), userPlayListData);
        BuildTable recommendPlaylistCardSceneTable = new RecommendPlaylistCardSceneCache.RecommendPlaylistCardSceneTable();
        factories.put(recommendPlaylistCardSceneTable.getName(), recommendPlaylistCardSceneTable);
        BuildTable recommendUserCardScene = new RecommendUserCardSceneDao.RecommendUserCardSceneTable();
        factories.put(recommendUserCardScene.getName(), recommendUserCardScene);
        BuildTable playlistCard = new PlaylistCardStorage.PlaylistCardTable();
        factories.put(playlistCard.getName(), playlistCard);
        BuildTable recommendUserCard = new RecommendUserCardDao.RecommendUserCardTable();
        factories.put(recommendUserCard.getName(), recommendUserCard);
        BuildTable podcastVoiceCard = new PodcastVoiceCardCache.PodcastVoiceCardTable();
        factories.put(podcastVoiceCard.getName(), podcastVoiceCard);
        BuildTable qualityVoiceCardScene = new QualityVoiceCardSceneCache.QualityVoiceCardSceneTable();
        factories.put(qualityVoiceCardScene.getName(), qualityVoiceCardScene);
        BuildTable voiceCardsSceneTable = new VoiceCardsSceneDao.VoiceCardsSceneTable();
        factories.put(voiceCardsSceneTable.getName(), voiceCardsSceneTable);
        BuildTable interestingSelectTagTable = new InterestingSelectTagDao.InterestingSelectTagTable();
        factories.put(interestingSelectTagTable.getName(), interestingSelectTagTable);
        BuildTable voicePageIndexTable = new VoicePageIndexStorage.VoicePageIndexTable();
        factories.put(voicePageIndexTable.getName(), voicePageIndexTable);
        BuildTable subscribeUserCardDao = new SubscribeUserCardDao.SubscribeUserCardTable();
        factories.put(subscribeUserCardDao.getName(), subscribeUserCardDao);
        // The last table comes from the common base models package, not from this voice module's
        // own cache or collect packages.
        BuildTable shortAudioUpload = new ShortAudioUploadStorage.ShortAudioUploadTable();
        factories.put(shortAudioUpload.getName(), shortAudioUpload);

    }
}
