/*
 * Checks the voice home two ways: the fragment from the voice module service, placed in a visible
 * host and laid out at 1080 by 1920, must show its tab bar above a pager that fills most of the
 * height; and a province picker built alone must pass the tapped province to its listener. The
 * ScreenTestSetup rule prepares each test.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeSelectProvinceView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The voice home as the voice module hands it to the main screen's home tab: its tab bar sits
 * above the page pager, and the pager takes the height under it; a local page's province picker
 * passes on the province tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LZVoiceMainFragmentTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void homeShowsItsTabBarAbovePagesThatTakeTheRestOfTheScreen() {
        // Obtained through the service locator, the same way the main screen asks for it, and then
        // checked to be an LZVoiceMainFragment.
        Fragment home = ServiceLocator.VoiceServices.voiceModule.getVoiceMainFragmentInstance();
        assertTrue(home instanceof LZVoiceMainFragment);
        // visible() attaches the window, which isShown() needs: it is false for any view that is
        // not attached.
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
        // More than 1000 of the 1920 px height, so the pager takes the space under the tab bar
        // instead of wrapping its content.
        assertTrue(pager.getHeight() > 1000);
    }

    @Test
    public void tappingAProvinceWithoutExtraInfoPassesItOn() {
        // A local tag with a single child province, Hubei with id 41, makes the picker's grid hold
        // one cell.
        HomeTagInfo local = new HomeTagInfo(40L, "local");
        local.childTagInfos.add(new HomeTagInfo(41L, "Hubei"));
        HomeSelectProvinceView picker = new HomeSelectProvinceView(RuntimeEnvironment.getApplication());
        final String[] chosen = new String[1];
        // Joins id, name and the third value into one string; a null third value would append the
        // text null and fail the expected 41Hubei.
        picker.setProvinceSelectListener((tagId, name, childTagName) -> chosen[0] = tagId + name + childTagName);
        picker.setTagData(local);
        // The content is made visible before measuring so that the grid lays out its cells and
        // getChildAt(0) finds one.
        picker.setContentVisibility(View.VISIBLE);
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1920);

        RecyclerView grid = ((RefreshLoadRecyclerLayout) picker.findViewById(R.id.swipe_refresh_layout)).getSwipeRecyclerView();
        grid.getChildAt(0).performClick();
        assertEquals("41Hubei", chosen[0]);
    }
}
