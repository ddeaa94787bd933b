/*
 * Puts a 40000-byte file named Moon River.mp3 in the Music folder of external storage and opens
 * the picker. It waits for the file's row, ticks it, then checks which marker shows and where the
 * tick sits. The list fills after the screen is shown, so the row is polled for: up to 100 rounds
 * of a 50 ms sleep, a main-looper idle and a layout pass, about five seconds in all.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.SimpleSongItem;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The music picker: a song found on the device is a row, and once ticked it shows its tick, not
 * the empty box, at the end of the row beside its name and time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordMaterialSelectActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aTickedSongShowsItsTickBesideItsNameAndTime() throws Exception {
        File music = new File(StorageUtils.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        Files.write(new File(music, "Moon River.mp3").toPath(), new byte[40000]);
        RecordMaterialSelectActivity picker = Robolectric.buildActivity(RecordMaterialSelectActivity.class,
                RecordMaterialSelectActivity.intentFor(RuntimeEnvironment.getApplication())).setup().visible().get();
        ListView list = (ListView) picker.findViewById(R.id.music_list);
        SimpleSongItem row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ScreenTestSetup.layOut(picker);
            // Any SimpleSongItem child counts; rows of other types in the list are passed over.
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c) instanceof SimpleSongItem) row = (SimpleSongItem) list.getChildAt(c);
            }
        }
        // The click goes to the whole row, not to the tick or box view.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(picker);

        TextView tick = (TextView) row.findViewById(R.id.isCheck_item);
        TextView box = (TextView) row.findViewById(R.id.unCheck_item);
        View title = row.findViewById(R.id.music_title);
        View time = row.findViewById(R.id.music_time);
        assertTrue(tick.isShown());
        assertFalse(box.isShown());
        // The tick must have text of its own, different from the box's text.
        assertTrue(tick.getText().length() > 0);
        assertNotEquals(box.getText().toString(), tick.getText().toString());
        int[] tickAt = ScreenTestSetup.position(tick);
        int[] titleAt = ScreenTestSetup.position(title);
        int[] timeAt = ScreenTestSetup.position(time);
        // The tick starts at or right of the title's right edge: a title at x 40 that is 200 wide
        // needs the tick at x 240 or more.
        assertTrue(tickAt[0] >= titleAt[0] + title.getWidth());
        // The tick's span must overlap the band from the title's top to the time's bottom, so it
        // sits beside both rather than above or below them.
        assertTrue(tickAt[1] < timeAt[1] + time.getHeight() && tickAt[1] + tick.getHeight() > titleAt[1]);
    }
}
