/*
 * Checks that loadLyric turns LRC-style text into one adapter row per time tag, sorted by time,
 * and drops the metadata tag and the untagged line.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext.RichText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricViewTest {

    @Test
    public void lyricFileBecomesTimedLinesInSongOrder() throws Exception {
        // The chorus line carries two tags and so gives two rows; with the second line that makes
        // 3 rows, at 1000, 5500 and 9000 ms.
        String lrc = "[ti:song]\n"
                + "[00:05.50]second line\n"
                + "[00:01.00][00:09.00]chorus <00:01.50>again\n"
                + "not a lyric line\n";
        LyricView view = new LyricView(RuntimeEnvironment.getApplication());
        view.loadLyric(new ByteArrayInputStream(lrc.getBytes("UTF-8")), "song");

        assertEquals(3, view.getAdapter().getCount());
        RichText first = (RichText) view.getAdapter().getItem(0);
        assertEquals(1000, first.index);
        // sequenceId reads as the gap to the next row: 5500 minus 1000 is 4500 here, and 9000
        // minus 5500 is 3500 for the second row.
        assertEquals(4500, first.sequenceId);
        assertEquals("chorus again", first.getText());
        // The inline <00:01.50> mark is removed from the text and splits it into segments; the
        // second segment's offset is 1500 minus the line's 1000 start, which is 500.
        assertEquals(500, first.segments.get(1).offset);
        RichText second = (RichText) view.getAdapter().getItem(1);
        assertEquals("second line", second.getText());
        assertEquals(3500, second.sequenceId);
        assertEquals(9000, ((RichText) view.getAdapter().getItem(2)).index);
    }
}
