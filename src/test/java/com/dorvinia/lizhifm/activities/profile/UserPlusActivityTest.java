package com.dorvinia.lizhifm.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
