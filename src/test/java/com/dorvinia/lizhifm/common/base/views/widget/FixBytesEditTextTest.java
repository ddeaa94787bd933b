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
    public void leftWordsCountsWideCharactersTwiceAndGoesNegativeOverTheLimit() {
        FixBytesEditText edit = new FixBytesEditText(RuntimeEnvironment.getApplication());
        edit.setMaxBytes(10);
        edit.setText("ab荔枝");
        assertEquals(2, edit.getLeftWordsCount());
        edit.setExtraBytes(4);
        assertEquals(0, edit.getLeftWordsCount());
        edit.setText("abc荔枝");
        assertEquals(-1, edit.getLeftWordsCount());
    }
}
