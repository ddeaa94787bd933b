/*
 * Opens the account screen with the host module's intent after logging a session in and storing a
 * phone value, then checks which branch the screen takes. With an empty phone it shows a dialog
 * asking to bind a mobile first and starts no activity. With a non-empty phone it starts the
 * bind-phone activity. Both tests go through openToBindIdentity, which sets up the session before
 * building the activity, because the asserts expect the screen to have acted by the end of setup.
 */
package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account screen as the live room opens it to bind an identity (the host module's intent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSecurityListActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /**
     * Logs in user 7, then passes 48 and the given phone to setValue2 before the activity is
     * built. An empty string is the no-phone case in these tests.
     */
    private AccountSecurityListActivity openToBindIdentity(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        SessionDBHelper session = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        session.login(7L);
        session.setValue2(48, phone);
        Intent intent = ServiceLocator.HostServices.hostModule.getAccountSecurityListActivityIntent(app);
        return Robolectric.buildActivity(AccountSecurityListActivity.class, intent).setup().get();
    }

    @Test
    public void withoutAPhoneTheUserIsAskedToBindOneFirst() {
        AccountSecurityListActivity screen = openToBindIdentity("");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The expected text comes from the commonbusiness string resources, while the message
        // view's id comes from the common module's R.
        assertEquals(screen.getString(com.dorvinia.lizhifm.commonbusiness.R.string.account_bind_mobile_first),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Null means the screen started no activity while its dialog is showing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withAPhoneTheBindPhoneScreenOpens() {
        openToBindIdentity("1-5550100");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started class is compared by its name as a string, so the test needs no compile-time
        // reference to the bind-phone activity.
        assertEquals("com.dorvinia.lizhifm.login.common.views.activitys.BindPhoneActivity", started.getComponent().getClassName());
    }
}
