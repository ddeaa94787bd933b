package com.dorvinia.lizhifm.commonbusiness.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.ad.views.fragments.LbsPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theLocationPageOpensWithItsLoadingIndicatorMovedDown() {
        Application app = RuntimeEnvironment.getApplication();
        // ActionEngine's intent for the location page
        PageActivity screen = Robolectric.buildActivity(PageActivity.class, PageActivity.intentFor(app, "Nearby")).setup().get();

        LbsPageFragment page = (LbsPageFragment) screen.getSupportFragmentManager().getFragments().get(0);
        View progress = page.getEmptyViewLayout().findViewById(R.id.progress);
        assertTrue(progress.getParent() == page.getEmptyViewLayout().findViewById(R.id.ll_loading_layout));
        assertEquals(ScreenUtils.dpToPx(app, 16.0f), ((ViewGroup.MarginLayoutParams) progress.getLayoutParams()).topMargin);
    }
}
