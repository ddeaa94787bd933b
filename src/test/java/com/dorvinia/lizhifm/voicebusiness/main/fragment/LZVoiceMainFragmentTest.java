package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The voice home as the voice module hands it to the main screen's home tab: its tab bar sits
 * above the page pager, and the pager takes the height under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LZVoiceMainFragmentTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void homeShowsItsTabBarAbovePagesThatTakeTheRestOfTheScreen() {
        Fragment home = ServiceLocator.VoiceServices.voiceModule.getVoiceMainFragmentInstance();
        assertTrue(home instanceof LZVoiceMainFragment);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        View tabBar = home.getView().findViewById(R.id.tab_bar_view);
        View pager = home.getView().findViewById(R.id.view_pager);
        assertTrue(tabBar.isShown() && tabBar.getHeight() > 0);
        assertTrue(pager.getTop() >= tabBar.getBottom());
        assertTrue(pager.getHeight() > 1000);
    }
}
