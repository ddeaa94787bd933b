/*
 * Checks that ShowAlertDialogActivity, while already showing one alert, handles a second alert
 * delivered through onNewIntent with the second intent's parameters. Pressing OK on the newest
 * dialog must start the CDN checker with the second intent's URL instead of acting on the first
 * alert.
 */
package com.dorvinia.lizhifm.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.network.checker.CDNCheckerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowAlertDialogActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void anAlertThatArrivesOverAnotherRunsWithItsOwnParams() {
        Application app = RuntimeEnvironment.getApplication();
        // The first alert carries 7 and no URL; setup() drives the activity to the resumed state
        // before the second intent arrives.
        ActivityController<ShowAlertDialogActivity> controller = Robolectric.buildActivity(ShowAlertDialogActivity.class,
                ShowAlertDialogActivity.intentFor(app, 7, null, "Live", "Go live now?", "OK", null)).setup();

        controller.newIntent(ShowAlertDialogActivity.intentFor(app, 1, "http://cdn.example/check", "CDN", "Check the CDN?", "OK", null));
        // Idling the main looper runs the activity's posted work, so the new dialog exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog shown last, which must be the one built for the
        // second intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns the intent the activity tried to start; its URL extra
        // must come from the second intent.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CDNCheckerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://cdn.example/check", started.getStringExtra("url"));
    }
}
