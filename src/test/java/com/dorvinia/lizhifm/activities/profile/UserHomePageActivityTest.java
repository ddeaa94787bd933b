/*
 * Opens the user home page for user 42 with the intent its own intentFor builds. One test draws
 * the page into a 1080 by 1920 bitmap in native graphics mode. It checks that the white fans count
 * sits on a dark background and that the avatar has a drawable. The other test first stores a user
 * record with that id in the app database. It then polls until the header's id line shows that
 * record's waveband.
 */
package com.dorvinia.lizhifm.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A user's home page, opened with the intent its callers build. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserHomePageActivityTest {
    @Rule
    public ScreenTestSetup screens = new ScreenTestSetup();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeadersWhiteTextStandsOnTheDarkAvatarBackground() {
        Activity from = Robolectric.setupActivity(Activity.class);
        Activity page = Robolectric.buildActivity(UserHomePageActivity.class,
                UserHomePageActivity.intentFor(from, 42L)).setup().visible().get();
        // Runs the posted layout and load work before the explicit layout and the draw below.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(page);
        // The decor view is drawn into this bitmap, and pixels are then read from it at window
        // coordinates.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        page.getWindow().getDecorView().draw(new Canvas(screen));

        // the fans count, white, and the header beside it, left of the avatar
        TextView fans = (TextView) page.findViewById(R.id.user_fans_count);
        int[] at = new int[2];
        fans.getLocationInWindow(at);
        // Samples the pixel at x = 4, near the left edge, on the row through the vertical middle
        // of the fans count.
        int behind = screen.getPixel(4, at[1] + fans.getHeight() / 2);
        assertEquals(Color.WHITE, fans.getCurrentTextColor());
        // Dark means the summed RGB is under 3 * 0x80 = 384, an average channel below half. A
        // white pixel sums to 765 and fails.
        assertTrue(Color.red(behind) + Color.green(behind) + Color.blue(behind) < 3 * 0x80);
        // the avatar shows its placeholder until the user's portrait loads
        assertTrue(((ImageView) page.findViewById(R.id.iv_avatar)).getDrawable() != null);
    }

    @Test
    public void theHeaderShowsTheStoredUsersIdOnceThePageOpens() throws Exception {
        // User 42 is saved before the page opens, with waveband 7788, which is the value the
        // header is expected to show.
        AppDbManager.getInstance().getDatabase().getUploadStorage().saveProto(LZModelsPtlbuf.userPlus.newBuilder()
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(42L).setName("Alice")).setWaveband("7788").build());
        Activity from = Robolectric.setupActivity(Activity.class);
        Activity page = Robolectric.buildActivity(UserHomePageActivity.class,
                UserHomePageActivity.intentFor(from, 42L)).setup().visible().get();
        TextView id = (TextView) page.findViewById(R.id.user_id);
        // The id text arrives later, so the loop polls for up to ten seconds. Each pass idles the
        // main looper so posted results are delivered, then sleeps 20 ms to give other threads
        // time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!id.getText().toString().contains("7788") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking the whole text also checks the "ID: " prefix, which the contains test in the
        // loop ignores.
        assertEquals("ID: 7788", id.getText().toString());
    }
}
