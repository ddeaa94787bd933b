package com.dorvinia.lizhifm.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user's page with its trends and data, reached by its route: the gallery and the profile frames
 * are the slide layout's two pages, each as large as the screen, and the page opens on the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPlusActivityTest {
    @Rule
    public ScreenTestSetup screens = new ScreenTestSetup();

    @Test
    public void theRouteOpensThePageOnItsProfileFrame() {
        Activity from = Robolectric.setupActivity(Activity.class);
        Bundle extras = new Bundle();
        extras.putLong("user_id", 2002L);
        UIRouter.getInstance().openUri(from, "lizhipai://host/UserPlusActivity", extras, 0);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(UserPlusActivity.class.getName(), opened.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(UserPlusActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View slide = page.findViewById(R.id.vertical_slide_layout);
        View gallery = page.findViewById(R.id.fl_first);
        View profile = page.findViewById(R.id.fl_second);
        assertTrue(slide.getHeight() > 0);
        assertEquals(slide.getHeight(), gallery.getHeight());
        assertEquals(slide.getWidth(), profile.getWidth());
        assertEquals(slide.getHeight(), profile.getHeight());
        assertEquals(profile.getTop(), slide.getScrollY());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeadersWhiteTextStandsOnTheDarkCover() {
        Activity from = Robolectric.setupActivity(Activity.class);
        Activity page = Robolectric.buildActivity(UserPlusActivity.class,
                new Intent(from, UserPlusActivity.class).putExtra("user_id", 2002L)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(page);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        page.getWindow().getDecorView().draw(new Canvas(screen));

        // the header's "following" label, white, and the screen beside it, left of the counts
        TextView label = (TextView) page.findViewById(R.id.tv_follow_count_label);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        int behind = screen.getPixel(4, at[1] + label.getHeight() / 2);
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertTrue(Color.red(behind) + Color.green(behind) + Color.blue(behind) < 3 * 0x80);
        // the avatar shows its placeholder until the user's portrait loads
        assertTrue(((ImageView) page.findViewById(R.id.iv_avatar)).getDrawable() != null);
        // the tabs under the header keep their dark titles on a light bar
        View tabs = page.findViewById(R.id.tab_layout);
        tabs.getLocationInWindow(at);
        int tabBar = screen.getPixel(4, at[1] + tabs.getHeight() / 2);
        assertTrue(Color.red(tabBar) + Color.green(tabBar) + Color.blue(tabBar) > 3 * 0xe0);
    }
}
