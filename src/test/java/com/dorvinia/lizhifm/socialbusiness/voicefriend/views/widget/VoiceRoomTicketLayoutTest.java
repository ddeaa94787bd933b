/*
 * Checks that showNumber shows a number as one image per digit, followed by a ten-thousand sign,
 * and reads back each child's drawable through its Robolectric shadow.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomTicketLayoutTest {

    /**
     * Returns the resource id that the child's drawable was created from; the child at that index
     * must be an ImageView that has a drawable.
     */
    private static int resOf(VoiceRoomTicketLayout layout, int index) {
        return shadowOf(((ImageView) layout.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void numberIsShownAsDigitImagesFollowedByTheTenThousandSign() {
        AppContext.init(RuntimeEnvironment.getApplication());
        VoiceRoomTicketLayout layout = new VoiceRoomTicketLayout(RuntimeEnvironment.getApplication());
        // 1005 gives four digit images, 1, 0, 0 and 5, followed by voice_room_number_10 as the
        // fifth child.
        layout.showNumber(1005);

        assertEquals(5, layout.getChildCount());
        assertEquals(R.drawable.voice_room_number_1, resOf(layout, 0));
        assertEquals(R.drawable.voice_room_number_0, resOf(layout, 1));
        assertEquals(R.drawable.voice_room_number_0, resOf(layout, 2));
        // The two zeros must be separate ImageView instances, not one view reused.
        assertNotSame(layout.getChildAt(1), layout.getChildAt(2));
        assertEquals(R.drawable.voice_room_number_5, resOf(layout, 3));
        assertEquals(R.drawable.voice_room_number_10, resOf(layout, 4));
    }
}
