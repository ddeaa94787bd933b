/*
 * Checks three StringUtils2 helpers: phone-number grouping, emoji detection and hour-minute-second
 * duration text.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void onlyElevenDigitNumbersAreGroupedForReading() {
        // Eleven digits split 3-4-4 with spaces; the five-digit input comes back unchanged.
        assertEquals("138 1234 5678", StringUtils2.formatPhoneNumber("13812345678"));
        assertEquals("12345", StringUtils2.formatPhoneNumber("12345"));
    }

    @Test
    public void emojiAreFoundOutsideTheBasicPlaneAndAmongTheSymbols() {
        assertTrue(StringUtils2.containsEmoji("tag\uD83D\uDE00"));
        assertTrue(StringUtils2.containsEmoji("\u2600"));
        assertFalse(StringUtils2.containsEmoji("标签 tag"));
    }

    @Test
    public void durationsGainAnHourPartFromAnHourUp() {
        // 125 s is 2 min 5 s; 3725 s is 1 h 2 min 5 s, so only the second gets an hour field.
        assertEquals("02:05", StringUtils2.formatDurationHms(125));
        assertEquals("01:02:05", StringUtils2.formatDurationHms(3725));
    }
}
