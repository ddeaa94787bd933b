/*
 * Hosts the trends timeline fragment in a plain activity, as the main screen's tab would. It
 * checks that the title row shows and the follow icon opens the add-friends screen. It also checks
 * that a timeline page stored for the logged-in user comes back as list items, newest first. Each
 * test logs user 7 in and adds the fragment with commitNow, so its view exists as soon as the call
 * returns.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.FollowFriendsActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendListFragmentTest {

    /**
     * Shared screen setup, applied around each test as a JUnit rule.
     */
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
        // Marks the fragment as the visible tab, as a pager does once the tab is selected.
        timeline.setUserVisibleHint(true);

        View title = timeline.getView().findViewById(R.id.tv_page_title);
        assertTrue(title.isShown());
        timeline.getView().findViewById(R.id.iv_follow_user).performClick();
        // The application's shadow records the started intent, so its component names the screen
        // the click opened.
        assertEquals(FollowFriendsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingMorePagesThroughTheTrendsTheTimelineStored() {
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        // a timeline page as TrendTimelineScene stores it
        List<LZModelsPtlbuf.trendWrapper> page = new ArrayList<>();
        // Two wrappers, ids 3201 and 3202, each with its id as its timestamp and both authored by
        // Ada, user 2002.
        for (long id = 3201; id <= 3202; id++) {
            page.add(LZModelsPtlbuf.trendWrapper.newBuilder().setWrapperTimestamp(id).setTrend(LZModelsPtlbuf.trendInfo.newBuilder()
                    .setTrendId(id).setType(0).setState(1).setContent("stored " + id)
                    .setAuthor(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(2002).setName("Ada"))).build());
        }
        // Saved under user 7, the user logged in above.
        AppDbManager.getInstance().getDatabase().getTrendFollowStorage().saveWrappers(7L, page);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrendListFragment timeline = TrendListFragment.newInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, timeline).commitNow();

        // This is the step the test expects to load the stored page into the items.
        timeline.trackLifecycle(2);

        StringBuilder shown = new StringBuilder();
        for (IntObjectPair item : timeline.getItems()) {
            // Only TrendWrapper values are collected, so any other rows in the list leave the
            // string unchanged.
            if (item.value instanceof TrendWrapper) {
                shown.append(((TrendWrapper) item.value).trend.content).append(' ');
            }
        }
        // The higher timestamp, 3202, comes first, although it was stored second.
        assertEquals("stored 3202 stored 3201 ", shown.toString());
    }
}
