package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistPlayTest {

    @Test
    public void subscriptionListFromStoragePlaysNextAndPreviousInOrder() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        for (BuildTable table : new BuildTable[]{new VoiceDao.VoiceTable(), new PlaylistStorage.PlaylistTable(),
                SessionDbHolder.getBuildTable()}) {
            tables.put(table.getName(), table);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "playlist-test.db");
        assertTrue(DatabaseManager.getInstance().openDb(file.getPath(), "main", 1, tables));
        SessionDbHolder.setAppDatabase(DatabaseManager.getInstance());
        for (long id = 101; id <= 103; id++) {
            Voice voice = new Voice();
            voice.voiceId = id;
            voice.name = "voice " + id;
            voice.duration = 60;
            VoiceDao.getInstance().addVoice(voice);
        }
        SubscribeUpdateDataPreferences.saveSubscribeUpdateIds(Arrays.asList(101L, 102L, 103L));

        IVoicePlayListManager playList = PlayListManager.getPlayList();
        playList.playSelectVoiceList(playList.createVoiceList(19, 16L, false, "", 0), 101L, -1, false);
        assertEquals(101L, playList.getPlayedVoice().voiceId);
        assertEquals(16L, playList.getGroupId());
        assertFalse(playList.hasNextVoice(false));

        PlayListManager.playNextInOrder(true, false);
        assertEquals(102L, playList.getPlayedVoice().voiceId);
        PlayListManager.playNextInOrder(true, false);
        assertEquals(103L, playList.getPlayedVoice().voiceId);
        assertFalse(playList.hasNextVoice(true));

        PlayListManager.playNextInOrder(false, false);
        assertEquals(102L, playList.getPlayedVoice().voiceId);
        assertEquals(Arrays.asList(101L), playList.getAppendDataWithVoiceId(102L, true, false));
    }
}
