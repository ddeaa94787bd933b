package com.dorvinia.lizhifm.sdk.platformtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void onlyElevenDigitNumbersAreGroupedForReading() {
        assertEquals("138 1234 5678", StringUtils.formatPhoneNumber("13812345678"));
        assertEquals("12345", StringUtils.formatPhoneNumber("12345"));
    }

    @Test
    public void emojiAreFoundOutsideTheBasicPlaneAndAmongTheSymbols() {
        assertTrue(StringUtils.containsEmoji("tag\uD83D\uDE00"));
        assertTrue(StringUtils.containsEmoji("\u2600"));
        assertFalse(StringUtils.containsEmoji("标签 tag"));
    }

    @Test
    public void durationsGainAnHourPartFromAnHourUp() {
        assertEquals("02:05", StringUtils.formatTime(125));
        assertEquals("01:02:05", StringUtils.formatTime(3725));
    }
}
