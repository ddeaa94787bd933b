/*
 * Checks that LzLogger passes each line, formatted and under its tag, to a planted tree, but only
 * from the configured level up. It also checks that uploadRange turns its inputs into a pair of
 * bounds in seconds.
 */
package com.dorvinia.lizhifm.lzlogan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LzLoggerTest {

    @Test
    public void linesReachTheTreesUnderTheirTagFormattedAndFromTheConfiguredLevelUp() {
        final List<String> lines = new ArrayList<>();
        LzLogger.plant(new LzLogger.Tree() {
            @Override
            public void log(int priority, String tag, String message) {
                lines.add(priority + " " + tag + " " + message);
            }
        });
        // The "I" level drops the debug line at the next step, so three of the four lines reach
        // the tree.
        LzLogger.config().extraConfigLevel("I").build();
        try {
            LzLogger.tag("Player").d("dropped %d", 1);
            LzLogger.tag("Player").i("state=%s pos=%d", "play", 7);
            // The argument "format %d" is inserted as it is, so the message ends with a literal
            // "%d".
            LzLogger.tag("Player").e("bad %s", "format %d");
            // A line with no arguments keeps its "%" and goes out under the "LzLogger" tag.
            LzLogger.warn("100%");
        } finally {
            // Runs in finally, so the level goes back to its default even if a call above throws.
            LzLogger.config().build();
        }
        assertEquals(3, lines.size());
        assertEquals(Log.INFO + " Player state=play pos=7", lines.get(0));
        assertEquals(Log.ERROR + " Player bad format %d", lines.get(1));
        assertEquals(Log.WARN + " LzLogger 100%", lines.get(2));
    }

    @Test
    public void anUploadRangeTakesMillisecondsAndHoursBeforeTheStart() {
        assertArrayEquals(new long[]{1700000000L, 1700003600L}, LzLogger.uploadRange(1700000000000L, 1700003600000L));
        // 1700000000123 ms truncates to 1700000000 s, and 16 hours is 57600 s before that.
        assertArrayEquals(new long[]{1700000000L - 16 * 3600, 1700000000L}, LzLogger.uploadRange(1700000000123L, 16));
    }
}
