package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.FollowFriendsActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendListFragmentTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theTimelineHostedAsATabShowsItsTitleRowAndOpensAddFriends() {
        Application app = RuntimeEnvironment.getApplication();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        // as the main screen's trends tab holds it
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrendListFragment timeline = TrendListFragment.newInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, timeline).commitNow();
        timeline.setUserVisibleHint(true);

        View title = timeline.getView().findViewById(R.id.tv_page_title);
        assertTrue(title.isShown());
        timeline.getView().findViewById(R.id.iv_follow_user).performClick();
        assertEquals(FollowFriendsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
