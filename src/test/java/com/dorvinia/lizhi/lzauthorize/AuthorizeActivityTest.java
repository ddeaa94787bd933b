/*
 * Tests the authorize page as another app reaches it: through an explicit component, with the
 * phone login's result carried back to the caller. The test clicks login, fakes the phone login's
 * result, and checks the page's own result.
 */
package com.dorvinia.lizhi.lzauthorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The authorize entry that another app starts for result: the phone login's result goes back to that app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizeActivityTest {

    @Test
    public void anotherAppsIntentOpensItAndAPhoneLoginIsHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Names the component only, with no action, as a caller outside this package would.
        Intent fromAnotherApp = new Intent().setComponent(new ComponentName(app.getPackageName(), AuthorizeActivity.class.getName()));
        // Fails unless the manifest exports the activity, which is what lets other apps start it
        // by component.
        assertTrue(app.getPackageManager().resolveActivity(fromAnotherApp, 0).activityInfo.exported);

        // setup() takes the page through create, start and resume so its views can be clicked.
        AuthorizeActivity page = Robolectric.buildActivity(AuthorizeActivity.class, fromAnotherApp).setup().get();
        page.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult phone = shadowOf(page).getNextStartedActivityForResult();
        // The result is delivered below under this request code, 183, so it must match what the
        // page asked with.
        assertEquals(183, phone.requestCode);
        // The phone login's answer: only a session key.
        Intent login = new Intent().putExtra("sessionKey", "sk");
        shadowOf(page).receiveResult(phone.intent, Activity.RESULT_OK, login);

        // Once the login result arrives, the page finishes and passes the same key on with
        // RESULT_OK.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("sk", shadowOf(page).getResultIntent().getStringExtra("sessionKey"));
    }
}
