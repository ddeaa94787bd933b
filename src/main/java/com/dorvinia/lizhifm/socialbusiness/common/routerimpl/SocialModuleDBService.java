/*
 * Supplies the social module's storage objects and table definitions. The two getters return the
 * platform and upload-song stores from their getInstance methods, and initBuildTable adds the
 * module's seven table builders to a registry the caller supplies, keyed by table name.
 */
package com.dorvinia.lizhifm.socialbusiness.common.routerimpl;

import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialPlatStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialUploadSongStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.socialbusiness.common.models.platformstorage.SocialPlatformDb;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.GameEmotionStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.SocialEntranceTables;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.SocialHistoryRoomStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.UploadSongStorage;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.VoiceRoomStatisticsStorage;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.VoiceRoomTabStorage;

import java.util.HashMap;

public class SocialModuleDBService implements ISocialModuleDBService {

    @Override
    public ISocialPlatStorage getSocialPlatStorage() {
        return SocialPlatformDb.getInstance();
    }

    @Override
    public ISocialUploadSongStorage getSocialUploadSongStorage() {
        return UploadSongStorage.getInstance();
    }

    @Override
    public void initBuildTable(HashMap<String, BuildTable> hashMap) {
        // voiceRoom is reused for the next four tables, so each value is put into the map before
        // the variable is reassigned.
        BuildTable voiceRoom = new GameEmotionStore.GameEmotionTable();
        hashMap.put(voiceRoom.getName(), voiceRoom);

        voiceRoom = new SocialEntranceTables.SocialEntranceTable();
        hashMap.put(voiceRoom.getName(), voiceRoom);

        voiceRoom = new SocialHistoryRoomStore.SocialHistoryRoomTable();
        hashMap.put(voiceRoom.getName(), voiceRoom);

        voiceRoom = new VoiceRoomTabStorage.VoiceRoomTabTable();
        hashMap.put(voiceRoom.getName(), voiceRoom);

        voiceRoom = new VoiceRoomStatisticsStorage.VoiceRoomStatisticsTable();
        hashMap.put(voiceRoom.getName(), voiceRoom);

        BuildTable PlatformDb = new SocialPlatformDb.SocialPlatTable();
        hashMap.put(PlatformDb.getName(), PlatformDb);

        BuildTable UploadSong = new UploadSongStorage.UploadSongTable();
        hashMap.put(UploadSong.getName(), UploadSong);

    }
}
