/*
 * Checks FixBytesEditText's count of words left, which the test treats as three UTF-8 bytes each.
 * With no limit set, 300 one-byte characters leave 0 and a 301st gives -1.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FixBytesEditTextTest {

    @Test
    public void anUnsetLimitIs300BytesAndWordsAreThreeUtf8Bytes() {
        FixBytesEditText edit = new FixBytesEditText(RuntimeEnvironment.getApplication());
        edit.setText(new String(new char[300]).replace('\0', 'a'));
        assertEquals(0, edit.getLeftWordsCount());
        edit.append("a");
        assertEquals(-1, edit.getLeftWordsCount());
        edit.setMaxBytes(12);
        // "ab" plus two three-byte characters uses 8 of 12 bytes, and 4 bytes left gives 1 word.
        // Adding 2 extra bytes gives 6 bytes left, which is 2 words. 13 bytes is over the limit
        // and reads -1.
        edit.setText("ab荔枝");
        assertEquals(1, edit.getLeftWordsCount());
        // a reply prefix in the text is handed over as extra bytes and not counted
        edit.setExtraBytes(2);
        assertEquals(2, edit.getLeftWordsCount());
        edit.setExtraBytes(0);
        edit.setText("abcdefg荔枝");
        assertEquals(-1, edit.getLeftWordsCount());
    }
}
