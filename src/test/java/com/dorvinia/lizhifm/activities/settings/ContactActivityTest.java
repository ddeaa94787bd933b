/*
 * Clicks the contact screen's email feedback entry and checks that it starts a SENDTO intent with
 * a mailto address. That address must appear at the end of the feedback text shown on screen.
 */
package com.dorvinia.lizhifm.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactActivityTest {

    @Test
    public void sendingToTheFeedbackAddressOpensAMailToThatAddress() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();

        activity.findViewById(R.id.contact_send_email_feedback).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String address = mail.getData().getSchemeSpecificPart();
        // The address must be word characters and dots on both sides of one @. It also serves as
        // the assert message, so a failure prints it.
        assertTrue(address, address.matches("[\\w.]+@[\\w.]+"));
        String shown = ((TextView) activity.findViewById(R.id.contact_feedback_email)).getText().toString();
        // The shown text may carry words before the address, so only its end is matched.
        assertTrue(shown, shown.endsWith(address));
    }
}
