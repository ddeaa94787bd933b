/*
 * Starts the podcaster screen for podcaster 5601, lays its window out at 1080 by 1920 and checks
 * where the name sits, how dark the header's placeholder is, and that the avatar has an image. The
 * ScreenTestSetup rule prepares the environment for each test.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A podcaster's page: the white name and intro of its head stand on the header image, which shows
 * a dark placeholder until the blurred portrait loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JockeyInfoActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void thePodcastersNameStandsOnADarkHeader() {
        Application app = RuntimeEnvironment.getApplication();
        // visible() attaches the decor view to a window, which getLocationInWindow below needs in
        // order to give real positions.
        JockeyInfoActivity screen = Robolectric.buildActivity(JockeyInfoActivity.class, JockeyInfoActivity.intentFor(app, 5601L)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // The decor is measured and laid out by hand at a fixed screen size, so the positions do
        // not depend on the emulated device.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        View header = screen.findViewById(R.id.scrolling_header);
        View name = screen.findViewById(R.id.jockey_info_name);
        int[] headerAt = new int[2];
        int[] nameAt = new int[2];
        header.getLocationInWindow(headerAt);
        name.getLocationInWindow(nameAt);
        // The name's top and bottom edges must both lie within the header's vertical span, in
        // window coordinates.
        assertTrue(nameAt[1] >= headerAt[1] && nameAt[1] + name.getHeight() <= headerAt[1] + header.getHeight());
        // The cast requires the placeholder background to be a plain ColorDrawable; any other
        // drawable type fails here with a ClassCastException.
        int ground = ((ColorDrawable) header.getBackground()).getColor();
        // Sums the three channels against 384, an average below 128 per channel: black gives 0 and
        // passes, white gives 765 and fails.
        assertTrue(Color.red(ground) + Color.green(ground) + Color.blue(ground) < 3 * 128);
        assertNotNull(((ImageView) screen.findViewById(R.id.jockey_info_avatar)).getDrawable());
    }
}
