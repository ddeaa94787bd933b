/*
 * Exercises the download table against a real database file in the app's cache directory, then
 * runs the download service end to end through its bound interface. Before each test the table is
 * opened and emptied, and a fresh storage object wraps the DatabaseManager singleton. The
 * service's writes and the storage's reads therefore meet in the same database. Every row comes
 * from one helper that sets the name, pinyin, status and modify time and derives the file path
 * from the voice id.
 */
package com.dorvinia.lizhifm.voicedownload.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicedownload.IDownloader;
import com.dorvinia.lizhifm.voicedownload.model.Download;
import com.dorvinia.lizhifm.voicedownload.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadStorageTest {

    private DownloadStorage storage;

    @Before
    public void openDb() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        DownloadStorage.StorageHelper table = new DownloadStorage.StorageHelper();
        tables.put(table.getName(), table);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download-test.db");
        // Opens version 1 with only the download table, keyed by the table's own name. The delete
        // with no where clause then removes any rows already present, so each test starts from an
        // empty table.
        assertTrue(DatabaseManager.getInstance().openDb(file.getPath(), "main", 1, tables));
        DatabaseManager.getInstance().delete(DownloadStorage.TABLE, null, null);
        storage = new DownloadStorage(DatabaseManager.getInstance());
    }

    private static Download download(long voiceId, String name, String pinyin, int status, long modified) {
        Download d = new Download();
        d.voiceId = voiceId;
        d.name = name;
        d.namePinyin = pinyin;
        d.status = status;
        d.lastModifyTime = modified;
        d.filePath = "/sdcard/" + voiceId + ".mp3";
        return d;
    }

    @Test
    public void savedDownloadIsFoundByVoiceAndRowAndKeepsOneRowPerVoice() {
        Download d = download(7L, "first", "first", 1, 10L);
        // The first save must assign a row id. The second save of the same object, now with status
        // 8, must update that row, so the total stays at one.
        storage.saveDownload(d, false);
        assertTrue(d.id > 0);
        d.status = 8;
        storage.saveDownload(d, false);

        assertEquals(1, storage.getTotalCount());
        assertEquals(8, storage.findDownload(7L).status);
        assertEquals("/sdcard/7.mp3", storage.getDownload(d.id).filePath);
        assertTrue(storage.hasDownload(7L));
        storage.deleteDownload(7L);
        assertNull(storage.findDownload(7L));
    }

    @Test
    public void finishedDownloadsFollowTheOrderTypeAndUnfinishedOnesArePausedByClear() {
        storage.addDownloads(Arrays.asList(
                download(1L, "b", "b", 8, 30L),
                download(2L, "a", "a", 8, 10L),
                download(3L, "c", "c", 2, 20L),
                download(4L, "d", "d", 1, 40L)));

        // Only the two status-8 rows come back. Order type 0 gives 1 then 2, newest modify time
        // first (30 before 10). Order type 1 gives 2 then 1, which fits both name order (a before
        // b) and oldest first.
        assertEquals(Arrays.asList(1L, 2L), storage.getVoiceIdsByStatus(0));
        assertEquals(Arrays.asList(2L, 1L), storage.getVoiceIdsByStatus(1));
        assertEquals(2, storage.getDownloadCount());
        assertFalse(storage.hasDownload(3L));

        // After clear, the two status-8 rows are gone, and the two other rows, voices 3 and 4, are
        // expected under status 4 and counted as pending.
        storage.clear();
        assertEquals(0, storage.getDownloadCount());
        assertEquals(2, storage.countDownloadsByStatus(4));
        assertEquals(2, storage.getPendingCount());
    }

    @Test
    public void theNextQueuedDownloadStartsWhenOneEnds() throws Exception {
        IDownloader downloader = (IDownloader) Robolectric.setupService(DownloadService.class).onBind(null);
        // two voices queued; neither has a url, so each ends as failed at once
        downloader.addToDownload(download(1L, "first", "first", 1, 10L));
        downloader.addToDownload(download(2L, "second", "second", 1, 20L));
        downloader.alertDownload();
        // Polls up to 100 times with 20 ms sleeps, about two seconds in all, and stops early once
        // the queue is empty.
        for (int i = 0; i < 100 && !downloader.isDownloadQueueEmpty(); i++) {
            Thread.sleep(20);
        }

        assertTrue(downloader.isDownloadQueueEmpty());
        // Voice 2 was queued second, so its final status also shows the queue moved past voice 1.
        assertEquals(16, storage.findDownload(2L).status);
    }
}
