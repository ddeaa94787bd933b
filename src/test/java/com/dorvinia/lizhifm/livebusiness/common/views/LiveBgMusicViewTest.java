/*
 * Sets up enough of the app for LiveBgMusicView to persist its list. It opens a SQLite database in
 * the cache directory holding the ShareStorage table, puts a RecordManagerServiceImpl into
 * ServiceLocator, and clears the BackgroundMusicManager singleton. One view adds songs and sets a
 * play order, which ends up under the "live_bg_music" key. After the singleton is reset, a second
 * view loads both back.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.BackgroundMusicManager;
import com.dorvinia.lizhifm.recordbusiness.common.service.RecordManagerServiceImpl;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host's background music list takes each file once, and the list and play order it saves
 * come back into a new list view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveBgMusicViewTest {

    /**
     * Each song's path is built from its name, so "rain" becomes /music/rain.mp3.
     */
    private static SongInfo song(String name) {
        SongInfo song = new SongInfo();
        song.name = name;
        song.path = "/music/" + name + ".mp3";
        return song;
    }

    @Test
    public void savedSongsAndOrderComeBackIntoANewList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The database is opened with only the ShareStorage table, registered under its own name,
        // which is where the test later looks for the saved list.
        HashMap<String, BuildTable> tables = new HashMap<>();
        BuildTable table = new ShareStorage.ShareTable();
        tables.put(table.getName(), table);
        File file = new File(app.getCacheDir(), "live-bg-music-test.db");
        assertTrue(DatabaseManager.getInstance().openDb(file.getPath(), "main", 1, tables));
        // The record manager is placed in the static ServiceLocator slot before any view is
        // created.
        ServiceLocator.RecordServices.recordManager = new RecordManagerServiceImpl();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The manager is a singleton shared across tests, so it is emptied before use.
        BackgroundMusicManager.getInstance().clearMusicList();

        LiveBgMusicView view = new LiveBgMusicView(activity);
        assertTrue(view.addSong(song("rain")));
        assertTrue(view.addSong(song("sea")));
        // Adding "rain" a second time returns false, which leaves the count at 2 after the
        // refresh.
        assertFalse(view.addSong(song("rain")));
        view.notifyDataChanged();
        assertEquals(2, view.getDataCount());
        view.setPlayOrder(BackgroundMusicManager.ORDER_SINGLE);
        // The save finishes asynchronously, so the test polls up to 200 times, idling the main
        // looper and sleeping 20 ms each round, about 4 s at most, until the key appears.
        for (int i = 0; i < 200 && ShareStorage.getInstance().findByKey("live_bg_music") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Resetting the list and the order to SEQUENTIAL means the assertions below can only pass
        // if loadFromFile restores what was saved.
        BackgroundMusicManager.getInstance().clearMusicList();
        BackgroundMusicManager.getInstance().setOrder(BackgroundMusicManager.ORDER_SEQUENTIAL);
        LiveBgMusicView reopened = new LiveBgMusicView(activity);
        assertTrue(reopened.loadFromFile());
        assertEquals(2, reopened.getDataCount());
        // Position 1 holds "sea", so the saved list keeps insertion order.
        assertEquals("sea", BackgroundMusicManager.getInstance().getMusicList().get(1).getName());
        assertEquals(BackgroundMusicManager.ORDER_SINGLE, BackgroundMusicManager.getInstance().getOrder());
    }
}
