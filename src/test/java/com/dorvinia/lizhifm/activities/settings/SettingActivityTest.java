/*
 * Drives the settings screen into its about page, and the about page into the sound guide. The
 * first test sets up context, paths, account storage, a logged-in session and the network before
 * it builds settings. It checks that the about row and logout button are laid out and opens about
 * from its row. It then checks the version text and that three logo clicks start the network
 * checker. The second test gives each guide sound a media entry and opens the guide from about. It
 * checks there is one pager page per sound and that the enter button shows on the last page.
 */
package com.dorvinia.lizhifm.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.guide.GuideSoundFiles;
import com.dorvinia.lizhifm.activities.guide.SoundGuideActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;
import com.dorvinia.lizhifm.network.checker.NetCheckerActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {

    @Test
    public void theAboutRowOpensAboutWhoseLogoTappedThriceOpensTheNetworkCheck() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PathManager.getInstance().initPaths();
        // Account storage is set up before the session login on the next line, which goes through
        // the app database.
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingBarView about = settings.findViewById(R.id.bv_about);
        // The about row's first child is its title, which must read the about string.
        assertEquals(settings.getString(R.string.settings_about), ((TextView) about.getChildAt(0)).getText().toString());
        assertTrue(about.getHeight() > 0);
        assertTrue(settings.findViewById(R.id.tv_logout).getHeight() > 0);

        // ButterKnife's click debounce is static; a click whose re-enable was dropped with an earlier
        // test's looper leaves it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        about.performClick();
        // Idling runs the click's posted work before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The about page is built from the intent that settings started, so it receives the extras
        // that settings put on it.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The version text must contain the build string the test names.
        assertTrue(((TextView) page.findViewById(R.id.about_tv_version)).getText().toString().contains("1.1.2 build 138663"));
        // Each logo click is followed by an idle so its posted work runs before the next click.
        // After the third click, the network checker must have been started.
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.about_logo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(NetCheckerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAboutGuideShowsAPagePerGuideSoundWithEnterOnTheLast() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PathManager.getInstance().initPaths();
        for (String sound : GuideSoundFiles.getGuideSounds()) {
            // ShadowMediaPlayer needs media info for each data source it is given. Each sound gets
            // a 3000 ms length and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // The static debounce flag is reset here too, since this test may run after one that left
        // it shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_guide_btn).performClick();
        SoundGuideActivity guide = Robolectric.buildActivity(SoundGuideActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        // The guide has one page per guide sound.
        assertEquals(GuideSoundFiles.getGuideSounds().length, pager.getAdapter().getCount());

        // Jumps to the last page, then idles so the page change takes effect before the enter
        // button is checked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_go_in).getVisibility());
    }
}
