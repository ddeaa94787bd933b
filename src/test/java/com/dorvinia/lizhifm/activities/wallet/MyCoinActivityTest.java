/*
 * Drives the wallet coin screen under Robolectric. Both tests set up app context, storage paths
 * and account storage before building MyCoinActivity. The first test stores a balance in the
 * session, checks the formatted text, then clicks recharge. It captures the intent started for a
 * result and feeds back RESULT_OK, which must make the screen read the balance again. The second
 * test draws the whole window into a bitmap and samples a pixel to check the header title's
 * background, then checks that the recharge button is visible.
 */
package com.dorvinia.lizhifm.activities.wallet;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCoinActivityTest {

    @Test
    public void showsTheSessionsCoinBalanceAndReloadsItWhenTheRechargeScreenReturns() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Paths are set before the account storage task runs, and both happen before the session
        // helper is fetched.
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        SessionDBHelper session = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // The login and the balance are stored before the activity is built, so its first read
        // sees 12345.
        session.login(7L);
        session.setSetting60(12345);

        MyCoinActivity activity = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        TextView coins = activity.findViewById(R.id.my_all_coin_tv);
        // 12345 is shown with a thousands separator, so the expected text is "12,345".
        assertEquals("12,345", coins.getText().toString());

        activity.findViewById(R.id.recharge_tv).performClick();
        ShadowActivity.IntentForResult recharge = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        // The balance changes while the recharge screen is still open. The text only becomes
        // "20,000" if the activity reads the session again when the result arrives, not just when
        // it is created.
        session.setSetting60(20000);
        shadowOf(activity).receiveResult(recharge.intent, Activity.RESULT_OK, null);
        assertEquals("20,000", coins.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeadersWhiteTitleStandsOnRedAndTheRechargeButtonShowsItsWord() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        MyCoinActivity activity = Robolectric.buildActivity(MyCoinActivity.class).setup().visible().get();
        ScreenTestSetup.layOut(activity);
        // The decor view is drawn into a 1080 by 1920 bitmap so that window coordinates from
        // getLocationInWindow can index its pixels.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(screen));

        TextView title = activity.findViewById(R.id.wallet_header_title);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // Samples the background 4 pixels left of the title, at half its height. A green part
        // below 0x80 rules out a white or light background behind the white text.
        int behind = screen.getPixel(at[0] - 4, at[1] + title.getHeight() / 2);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertTrue(Color.green(behind) < 0x80);
        TextView recharge = activity.findViewById(R.id.recharge_tv);
        assertEquals(activity.getString(R.string.recharge_title), recharge.getText().toString());
        // isShown and a height above 0 together require the button to be visible through its
        // parents and laid out, not just present in the layout.
        assertTrue(recharge.isShown() && recharge.getHeight() > 0);
    }
}
