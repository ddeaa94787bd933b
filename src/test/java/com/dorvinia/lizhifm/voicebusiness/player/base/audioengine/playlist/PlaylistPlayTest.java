/*
 * Drives the play list through a real Robolectric database. The helper opens a database in the
 * cache dir with the voice, playlist and session tables, stores voices 101 to 103 and their ids as
 * subscription updates, and selects the list built from them. Each test then steps, reselects or
 * updates that list through static PlayListManager calls. It checks the played voice, the list's
 * ids, the play history and listener announcements. Each test starts from the helper, because the
 * list is reached through static calls.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PrivateRadioVoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistPlayTest {

    /** Voices 101..103 in VoiceDao and the subscription list (type 19, group 16) selected at 101. */
    private static IVoicePlayListManager selectSubscriptionList() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Tables are keyed by their getName(), the form openDb takes them in, so two tables
        // sharing a name would leave only the last.
        HashMap<String, BuildTable> tables = new HashMap<>();
        for (BuildTable table : new BuildTable[]{new VoiceDao.VoiceTable(), new PlaylistStorage.PlaylistTable(),
                SessionDbHolder.getBuildTable()}) {
            tables.put(table.getName(), table);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "playlist-test.db");
        // A false result from openDb stops the test here, before any voice is written.
        assertTrue(DatabaseManager.getInstance().openDb(file.getPath(), "main", 1, tables));
        // The session holder is pointed at the database just opened, so later reads and writes
        // through it go there.
        SessionDbHolder.setAppDatabase(DatabaseManager.getInstance());
        for (long id = 101; id <= 103; id++) {
            Voice voice = new Voice();
            voice.voiceId = id;
            voice.name = "voice " + id;
            voice.duration = 60;
            VoiceDao.getInstance().addVoice(voice);
        }
        // Selecting the list reads its ids from this store, in this order, which is the 101, 102,
        // 103 order the tests step through.
        SubscribeUpdateDataPreferences.saveSubscribeUpdateIds(Arrays.asList(101L, 102L, 103L));

        IVoicePlayListManager playList = PlayListManager.getPlayList();
        // The list starts at voice 101; the -1 and false arguments are passed as they stand.
        playList.playSelectVoiceList(playList.createVoiceList(19, 16L, false, "", 0), 101L, -1, false);
        return playList;
    }

    @Test
    public void subscriptionListFromStoragePlaysNextAndPreviousInOrder() throws Exception {
        IVoicePlayListManager playList = selectSubscriptionList();
        assertEquals(101L, playList.getPlayedVoice().voiceId);
        assertEquals(16L, playList.getGroupId());
        // At 101, the first id, hasNextVoice(false) is false: there is nothing before it in that
        // direction.
        assertFalse(playList.hasNextVoice(false));

        // With true, playNextInOrder moves one step forward, 101 to 102, then 102 to 103.
        PlayListManager.playNextInOrder(true, false);
        assertEquals(102L, playList.getPlayedVoice().voiceId);
        PlayListManager.playNextInOrder(true, false);
        assertEquals(103L, playList.getPlayedVoice().voiceId);
        // 103 is the last id, so hasNextVoice(true) is false there.
        assertFalse(playList.hasNextVoice(true));

        // With false it moves back one step, 103 to 102.
        PlayListManager.playNextInOrder(false, false);
        assertEquals(102L, playList.getPlayedVoice().voiceId);
        // With these flags the call on 102 yields only 101, the one id before it.
        assertEquals(Arrays.asList(101L), playList.getAppendDataWithVoiceId(102L, true, false));

        // the voices played are in the play history that PlayHistoryListActivity reads
        PlaylistStorage history = PlaylistStorage.getInstance();
        // History may not hold both ids right after the play calls, so this polls up to 100 times
        // at 20 ms, about two seconds, and stops early once both are there; the asserts below fail
        // if they never appear.
        for (int i = 0; i < 100 && !(history.isProgrmaInHistory(102L) && history.isProgrmaInHistory(103L)); i++) {
            Thread.sleep(20);
        }
        assertTrue(history.isProgrmaInHistory(102L));
        assertTrue(history.isProgrmaInHistory(103L));
    }

    @Test
    public void privateRadioListHoldsItsScenesVoicesAndNextPlaysTheNext() {
        // Called only for its database and stored voices; its returned list is not kept, since the
        // list is fetched again after the new selection.
        selectSubscriptionList();
        // as the radio's voice list answer and its presenter store them (scene 7: voices 102, 103)
        PrivateRadioVoicePreferences.saveSceneVoiceIds(7L, Arrays.asList(102L, 103L));
        PrivateRadioVoicePreferences.saveLastSceneId(7L);
        IVoicePlayListManager playList = PlayListManager.getPlayList();
        // Type 24 with group 7 builds the list from the ids saved for scene 7, so it holds 102 and
        // 103 and starts at 102, matching the asserts below.
        playList.playSelectVoiceList(playList.createVoiceList(24, 7L, false, null, 0), 102L, 0, true);
        assertEquals(24, playList.getType());
        assertEquals(7L, playList.getGroupId());
        assertEquals(Arrays.asList(102L, 103L), playList.getVoiceIdList());
        assertEquals(102L, playList.getPlayedVoice().voiceId);

        // playNext(true) moves to 103, the next id in the scene's list.
        PlayListManager.playNext(true);
        assertEquals(103L, playList.getPlayedVoice().voiceId);
    }

    @Test
    public void privateRadioSceneChosenAgainHoldsItsOwnVoices() {
        selectSubscriptionList();
        // scene 7 answered, then scene 8 chosen and answered, then scene 7 chosen again
        PrivateRadioVoicePreferences.saveSceneVoiceIds(7L, Arrays.asList(102L, 103L));
        // Scene 8 is saved after scene 7, so the assert below shows the list takes the ids stored
        // for its own group, 7, not the last ones saved.
        PrivateRadioVoicePreferences.saveSceneVoiceIds(8L, Arrays.asList(101L));
        PrivateRadioVoicePreferences.saveLastSceneId(7L);
        IVoicePlayListManager playList = PlayListManager.getPlayList();
        playList.playSelectVoiceList(playList.createVoiceList(24, 7L, false, null, 0), 102L, 0, true);
        assertEquals(Arrays.asList(102L, 103L), playList.getVoiceIdList());
    }

    @Test
    public void playingVoiceChangedInStorageIsAnnouncedOnlyForItsList() {
        IVoicePlayListManager playList = selectSubscriptionList();
        // playVoice moves the played voice to 103 inside the subscription list, group 16.
        PlayListManager.playVoice(103L);
        assertEquals(103L, playList.getPlayedVoice().voiceId);
        assertTrue(PlayListManager.isPlayingVoice(VoiceDao.getInstance().getVoice(103L)));
        // isPlayingVoice is true only for the voice now playing: 103 matches, 102 does not.
        assertFalse(PlayListManager.isPlayingVoice(VoiceDao.getInstance().getVoice(102L)));

        Voice uploaded = new Voice();
        uploaded.voiceId = 103L;
        uploaded.name = "uploaded";
        uploaded.duration = 60;
        // Adding a voice with id 103 again replaces the stored row, so a reread of 103 returns the
        // name "uploaded".
        VoiceDao.getInstance().addVoice(uploaded);
        final List<Voice> announced = new ArrayList<>();
        PlayListManagerListener listener = new PlayListManagerListener() {
            @Override
            public void fireVoiceChange(boolean isNext, Voice voice, int cur) {
                announced.add(voice);
            }

            @Override
            public void fireGroupChange(boolean isNext, long groupId, Voice voice, String playListName, int type) {
            }

            @Override
            public void onPlayOrderChanged(int order) {
            }

            @Override
            public void onDeleteVoice(long groupId, long voiceId) {
            }
        };
        PlayListManager.addListener(listener);
        // Of the three calls, only (16, 103) names the list's group and its playing voice. Group
        // 15 and voice 102 are each a mismatch, so exactly one announcement is expected.
        PlayListManager.updatePlayingVoice(15L, 103L);
        PlayListManager.updatePlayingVoice(16L, 102L);
        PlayListManager.updatePlayingVoice(16L, 103L);
        // The listener is removed before asserting, so it does not stay registered on the static
        // manager for later tests.
        PlayListManager.removeListener(listener);

        assertEquals(1, announced.size());
        // The announced voice carries the new name, so the announcement hands out the voice as
        // read from VoiceDao after the update.
        assertEquals("uploaded", announced.get(0).name);
    }
}
