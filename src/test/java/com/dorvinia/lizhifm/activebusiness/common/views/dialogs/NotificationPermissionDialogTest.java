/*
 * Tests that the notification-permission dialog's OK button closes it and opens this app's
 * notification settings. A settings activity is registered for that action first. The test then
 * checks the started intent's action and its app-package extra.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationPermissionDialogTest {

    @Test
    public void turningNotificationsOnOpensTheAppsNotificationSettings() {
        // A bare Activity is enough to host the dialog and to record the activities it starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent settings = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        settings.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "NotificationSettings";
        // Registers an activity for the settings action, since Robolectric's package manager
        // resolves nothing it has not been told about.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, screen);

        // The message given here is the text the dialog must show.
        NotificationPermissionDialog dialog = new NotificationPermissionDialog(activity, "Turn on to hear from friends", "t1");
        dialog.show();
        assertEquals("Turn on to hear from friends", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();

        // OK dismisses the dialog as it opens the settings.
        assertFalse(dialog.isShowing());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.getAction());
        // The extra tells the settings screen which app's notifications to show, so it must carry
        // this package.
        assertEquals(activity.getPackageName(), started.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
