/*
 * Tests the risk-control SMS page when its loading dialog is cancelled before the SMS data has
 * arrived. The intent comes from RiskCtrlLauncher itself, so the page gets the extras a real
 * launch gives it. After the cancel, a tap on send must start nothing and leave the page open.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The risk-control SMS check that the server's action opens through RiskCtrlLauncher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyBySendSmsActivityTest {

    @Test
    public void sendTappedAfterTheLoadingIsCancelledAndBeforeTheSmsDataOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The launcher's own builder makes the headers, here with only a uid.
        Map<String, String> headers = new RiskCtrlLauncher.HeaderBuilder().setUid("7070").build();
        RiskCtrlLauncher.launch(app, headers, 9001L, 1);
        // Catches the intent the launcher started so that the page below is built from exactly
        // that.
        Intent intent = shadowOf(app).getNextStartedActivity();

        VerifyBySendSmsActivity page = Robolectric.buildActivity(VerifyBySendSmsActivity.class, intent).setup().get();
        // The most recent dialog is the one the page showed while it was set up; cancelling it
        // stops the wait before any SMS data is set.
        ShadowDialog.getLatestDialog().cancel();
        page.findViewById(R.id.send_sms).performClick();

        // Without the SMS data the send button opens no other screen and the page stays.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
