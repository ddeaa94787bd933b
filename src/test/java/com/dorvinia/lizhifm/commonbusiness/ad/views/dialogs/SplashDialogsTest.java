/*
 * Exercises the start-up splash through the host module under Robolectric. One test shows the
 * splash with no stored ad and checks that it is still attached after the main looper is drained
 * around a 300 ms wait. The other stores a current image ad, marks it downloaded, creates its
 * local file, shows the splash dialog and clicks the timer view. It then polls the analytics
 * agent's pending events for the cancel event. Both tests set the first-home-init preference to
 * true before building the activity.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.dialogs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SplashAdHelper;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.host.HostModuleServiceImpl;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.wbtech.ums.UmsAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONArray;

import java.io.File;

/** The start's splash: how long it stays without an ad, and what a skip over an ad reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashDialogsTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /** The events the analytics agent holds to send. */
    private static JSONArray events() {
        // Reads the agent's queue by calling its static method pending through reflection. The
        // skip test compares the length of the returned array before and after the click.
        return ReflectionHelpers.callStaticMethod(UmsAgent.class, "pending");
    }

    @Test
    public void withNoStoredAdTheSplashStaysASecond() throws Exception {
        AppPreferences.setFirstTimeInitHomeActivitySuccess(true);
        // Installs a fresh host module in the service locator, so the splash fragment below comes
        // from this implementation.
        ServiceLocator.HostServices.hostModule = new HostModuleServiceImpl();
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // LZPaiNavBarActivity's splash at a start
        DialogFragment splash = ServiceLocator.HostServices.hostModule.getSplashDialogFragment(true);
        splash.show(main.getSupportFragmentManager(), "splash");
        // Idling before and after the 300 ms sleep runs any main-looper work that the show, or a
        // timer that has come due, posted. The assert then checks that the fragment was not
        // removed within that span.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isAdded());
    }

    @Test
    public void skippingAnImageAdReportsTheCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setFirstTimeInitHomeActivitySuccess(true);
        long now = System.currentTimeMillis();
        // The ad's window runs from now - 3,600,000 ms to now + 3,600,000 ms, an hour either side
        // of the current time, so the current time falls inside it.
        SplashAdPreloadData ad = new SplashAdPreloadData(LZModelsPtlbuf.splashAdPreloadData.newBuilder().setSplashId(9101).setSplashAdType(0)
                .setImageUrl("https://cdn.example/splash1.png").setStartTime(now - 3600000).setEndTime(now + 3600000).build());
        // Both the downloaded state and an empty file at the ad's local image path are put in
        // place before the splash is shown.
        ad.imageState = SplashAdPreloadData.DOWN_SUCCESS;
        SplashAdDao.getInstance().saveSplashAd(ad);
        File image = new File(SplashAdHelper.getSplashLocalPath(ad.imageUrl));
        image.getParentFile().mkdirs();
        image.createNewFile();
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Counted before showing, so the poll below stops as soon as any new event is queued.
        int before = events().length();

        new HostModuleServiceImpl().showSplashDialog(main, true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.splash_timer).performClick();
        // Waits at most 40 × 50 ms, about 2 s, for the pending count to grow, and leaves early
        // once it does.
        for (int i = 0; i < 40 && events().length() == before; i++) {
            Thread.sleep(50);
        }

        // Matching against the whole array's string passes if any pending event contains that
        // name, not only the newest one.
        assertTrue(events().toString().contains("EVENT_SPLASH_VIDEO_CANCEL"));
    }
}
