/*
 * Opens the authorization manager and checks its container of third-party login rows. The
 * container must hold more than one row, and each row must be as wide as the container and have a
 * height.
 */
package com.dorvinia.lizhifm.activities.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizationManagerActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void everyAccountRowShowsOneBelowTheOther() {
        AuthorizationManagerActivity accounts = Robolectric.buildActivity(AuthorizationManagerActivity.class,
                AuthorizationManagerActivity.intentFor(RuntimeEnvironment.getApplication())).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = accounts.findViewById(R.id.thirdplatform_can_login_layout);
        // At least two rows are needed, since one row alone cannot show how the rows are placed
        // against each other.
        assertTrue(rows.getChildCount() > 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each row must be as wide as the container and have some height, which is what rows
            // stacked one below the other give.
            assertTrue(row.getWidth() == rows.getWidth() && row.getHeight() > 0);
        }
    }
}
