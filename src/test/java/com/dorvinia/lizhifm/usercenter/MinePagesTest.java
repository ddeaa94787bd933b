/*
 * Robolectric tests that log user 7 in before each test, place a mine page fragment in a bare
 * BaseActivity, and check its rows by size, by text and by the activity a click starts. host()
 * attaches the fragment synchronously and drains the main looper, so views can be looked up right
 * after it returns. assertRowShows() accepts a row that is either the titled TextView itself or
 * holds one anywhere beneath it, which hasText() finds by a depth-first walk. Each click is read
 * back as the shadow activity's next started intent, so the static click debounce is reopened in
 * logIn() and the avatar test also zeroes a static tap time.
 */
package com.dorvinia.lizhifm.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserHomePageActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.activities.settings.SettingActivity;
import com.dorvinia.lizhifm.activities.wallet.MyCoinActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.usercenter.service.UserCenterModuleService;
import com.dorvinia.lizhifm.util.CommonSystemUtils;
import com.luojilab.component.componentlib.router.Router;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The two "mine" pages of a logged-in user: the one the user-center module service gives, and the
 * main screen's my tab. Each entry row shows its title and opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinePagesTest {

    /**
     * Runs before every test; the session database marks user 7 as logged in, and 7 is the id the
     * avatar test expects to find in the home page intent.
     */
    @Before
    public void logIn() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        // ButterKnife's click debounce is static; a click whose re-enable was dropped with an earlier
        // test's looper leaves it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Builds a created, started and resumed BaseActivity and puts the page into its content frame,
     * so host.findViewById reaches the page's views.
     */
    private static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow() adds the fragment before returning, unlike commit(), which would leave the
        // page's views missing until the looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Drains work the fragment posted to the main looper while starting up, so the caller sees
        // the settled page.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Fails unless the row has been given a height and shows the title; the title doubles as the
     * failure message.
     */
    private static void assertRowShows(View row, String title) {
        assertTrue(row.getHeight() > 0);
        // contentEquals compares against any CharSequence, so a styled or spanned text still
        // matches its plain title.
        assertTrue(title, row instanceof TextView ? title.contentEquals(((TextView) row).getText()) : hasText(row, title));
    }

    /**
     * Searches the view and, for a ViewGroup, each child in order, returning true at the first
     * TextView whose text equals the given string.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // A view that is neither a TextView with the text nor a ViewGroup ends its branch of the
        // search.
        return false;
    }

    @Test
    public void theModuleServicesMinePageOpensTheSettingsFromItsSettingsRow() {
        // the host's routes, as the app's start registers them (RouterTask)
        Router.registerComponent("com.dorvinia.lizhifm.applike.HostAppLike");
        FragmentActivity host = host(new UserCenterModuleService().getMineFragmentInstance());
        View settings = host.findViewById(R.id.bv_setting);
        assertRowShows(settings, host.getString(R.string.user_center_setting));

        settings.performClick();

        // If the click starts nothing, next is null and the test stops with an exception at
        // getComponent rather than a failed comparison.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theModuleServicesMinePageOpensTheUsersHomePageFromTheAvatar() {
        Router.registerComponent("com.dorvinia.lizhifm.applike.HostAppLike");
        // Zeroed before the click as well, so a tap time left by an earlier test in the same run
        // cannot swallow this tap.
        ReflectionHelpers.setStaticField(CommonSystemUtils.class, "lastCallTime", 0L);
        FragmentActivity host = host(new UserCenterModuleService().getMineFragmentInstance());

        host.findViewById(R.id.iv_user_avatar).performClick();
        // the click debounce and the tap guard are static: both are let go, so a later test's tap is not dropped
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(CommonSystemUtils.class, "lastCallTime", 0L);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 is returned when the extra is absent, so a missing user id fails here
        // instead of passing.
        assertEquals(7L, next.getLongExtra("home_page_user_id", 0L));
    }

    @Test
    public void theModuleServicesMinePageStandsRecordAndLiveSideBySide() {
        FragmentActivity host = host(new UserCenterModuleService().getMineFragmentInstance());
        ScreenTestSetup.layOut(host);
        View record = host.findViewById(R.id.btn_record);
        View live = host.findViewById(R.id.btn_live);

        assertEquals(record.getTop(), live.getTop());
        // The live button's left edge equals the record button's width and both share a top, so
        // the two stand in one row.
        assertEquals(540, record.getWidth());
        assertEquals(540, live.getLeft());
        // 48 is converted from dp to pixels with the screen density; at density 2.0 the button
        // must be at least 96 px tall.
        assertTrue(record.getHeight() >= 48 * host.getResources().getDisplayMetrics().density);
    }

    /**
     * Uses the main screen's my tab directly, with no router registration, unlike the module
     * service tests above.
     */
    @Test
    public void theMyTabsCoinRowOpensTheWallet() {
        FragmentActivity host = host(new MyFragment());
        View coins = host.findViewById(R.id.my_coin_item);
        assertRowShows(coins, host.getString(R.string.my_item_coin));
        assertRowShows(host.findViewById(R.id.my_fragment_record), host.getString(R.string.my_record));

        coins.performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MyCoinActivity.class.getName(), next.getComponent().getClassName());
    }
}
