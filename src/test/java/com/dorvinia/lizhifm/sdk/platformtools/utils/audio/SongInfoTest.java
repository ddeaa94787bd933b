/*
 * Checks that a SongInfo survives a write to JSON and a parse back, and that a path with no file
 * yields no SongInfo.
 */
package com.dorvinia.lizhifm.sdk.platformtools.utils.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongInfoTest {

    @Test
    public void aSongWrittenAsJsonReadsBackTheSame() {
        SongInfo song = new SongInfo();
        song.name = "Song";
        song.path = "/sdcard/music/song.mp3";
        song.duration = 125000;
        song.time = "02:05";
        song.extension = ".mp3";
        song.tag = 42L;
        song.isAudioEffect = true;
        // Round trip through getJsonObject and parseJsonObject. singer was never set, so it comes
        // back null.
        SongInfo back = SongInfo.parseJsonObject(song.getJsonObject());
        assertEquals("Song", back.getName());
        assertEquals("/sdcard/music/song.mp3", back.getPath());
        assertEquals(125000, back.getDuration());
        assertEquals(".mp3", back.getExtension());
        assertEquals(42L, back.tag);
        assertTrue(back.isAudioEffect);
        assertNull(back.singer);
    }

    @Test
    public void aMissingFileHasNoSongInfo() {
        // A fresh MediaMetadataRetriever with a path that does not exist makes getSongInfo answer
        // null.
        assertNull(SongInfo.getSongInfo(new android.media.MediaMetadataRetriever(), "/no/such/file.mp3"));
    }
}
