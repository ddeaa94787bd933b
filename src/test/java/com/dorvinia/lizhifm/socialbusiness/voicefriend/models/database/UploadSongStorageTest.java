/*
 * Opens a cache-dir database holding only UploadSongTable through DatabaseManager, saves an
 * UploadSongData twice under the same uploading id, and reads it back by that id. The read shows
 * the second save's name, the fields set before saving, and a timestamp the storage filled in. An
 * id that was never saved reads as null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.models.bean.social.UploadSongData;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadSongStorageTest {

    @Test
    public void uploadedSongIsKeptPerUploadingIdAndReadBack() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        UploadSongStorage.UploadSongTable table = new UploadSongStorage.UploadSongTable();
        tables.put(table.getName(), table);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload-song-test.db");
        // The table map is keyed by table name, and openDb has to succeed before UploadSongStorage
        // is used.
        assertTrue(DatabaseManager.getInstance().openDb(file.getPath(), "main", 1, tables));

        UploadSongData song = new UploadSongData();
        song.uploadingId = "7";
        song.roomId = "11";
        song.userId = "42";
        song.songId = "900";
        song.songName = "first";
        song.songDuration = "180000";
        UploadSongStorage storage = UploadSongStorage.getInstance();
        storage.saveUploadSong(song);
        song.songName = "second";
        // Same uploadingId "7" with only songName changed, so the lookup shows which save it
        // reads.
        storage.saveUploadSong(song);

        // The id is saved as the string "7" and looked up as the long 7L.
        UploadSongData read = storage.getUploadSongDataById(7L);
        assertEquals("second", read.songName);
        assertEquals("11", read.roomId);
        assertEquals("42", read.userId);
        assertEquals("900", read.songId);
        assertEquals("180000", read.songDuration);
        assertTrue(Long.parseLong(read.timeStamp) > 0);
        assertNull(storage.getUploadSongDataById(8L));
    }
}
