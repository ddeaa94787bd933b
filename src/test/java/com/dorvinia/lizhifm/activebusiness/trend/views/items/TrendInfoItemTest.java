/*
 * Checks three pieces of the trend detail screen under Robolectric: the TrendInfoItem card, a
 * comment row drawn through ProviderAdapter with TrendCommentProvider, and the TabViewItem tab
 * bar. Each test builds its view from the application context and feeds it model objects made in
 * code. It then checks text, visibility, placement, a started activity or a listener callback. The
 * ScreenTestSetup rule wraps every test, and tests that build trend or comment views call
 * AppContext.init before creating them.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCommentProvider;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.core.model.trend.TrendTagItem;
import com.dorvinia.lizhifm.core.model.trend.VoiceCard;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.NewLzPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.dorvinia.lizhifm.ScreenTestSetup.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendInfoItemTest {

    /**
     * Applied around each test; its static position helper supplies the coordinates that the
     * comment-row test reads as x at index 0.
     */
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /**
     * Only the type differs between callers: id 7, state 1, content "hello" and author Ann with id
     * 3 are fixed, so whatever header or content a test sees is chosen by type alone.
     */
    private static Trend trend(int type) {
        Trend trend = new Trend();
        trend.trendId = 7L;
        trend.type = type;
        trend.state = 1;
        trend.content = "hello";
        trend.author = new SimpleUser();
        trend.author.userId = 3L;
        trend.author.name = "Ann";
        return trend;
    }

    @Test
    public void trendDetailShowsTheHeaderAndContentOfItsType() {
        AppContext.init(RuntimeEnvironment.getApplication());
        TrendInfoItem item = new TrendInfoItem(RuntimeEnvironment.getApplication());
        // Type 0 is expected to show the normal header carrying the author's name and the
        // image/text content block.
        item.setData(0, trend(0));
        assertEquals("Ann", ((TextView) item.findViewById(R.id.trend_info_item_header_normal)
                .findViewById(R.id.trend_card_item_header_user_name)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.trend_info_item_content_image_text).getVisibility());
        // The null branch lets the share header be absent from the hierarchy entirely; only when
        // it exists must it be hidden.
        assertTrue(item.findViewById(R.id.trend_info_item_header_share) == null
                || item.findViewById(R.id.trend_info_item_header_share).getVisibility() != View.VISIBLE);

        // A shared voice swaps to the share header; the image/text content is hidden again.
        item.setData(0, trend(5));
        assertEquals(View.VISIBLE, item.findViewById(R.id.trend_info_item_header_share).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.trend_info_item_content_image_text).getVisibility());
        // The same item instance is rebound, so setData has to undo the visibility left by the
        // previous type, not just set the new one.
        assertEquals(View.GONE, item.findViewById(R.id.trend_info_item_header_normal).getVisibility());
    }

    @Test
    public void aCommentStandsItsNameAcrossTheListWithItsLikeAtTheEnd() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // A started Activity gives the list a window to attach to, so rows get a real width.
        Activity activity = Robolectric.setupActivity(Activity.class);
        TrendComment comment = new TrendComment();
        comment.id = 71L;
        comment.content = "Trend comment one";
        comment.user = new SimpleUser();
        comment.user.name = "Replier R1";
        List<Item> items = new ArrayList<>();
        items.add(comment);
        // Without the register call the adapter would have no provider for TrendComment and could
        // not bind the row.
        ProviderAdapter adapter = new ProviderAdapter(items);
        adapter.register(TrendComment.class, new TrendCommentProvider());
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.trend_comment_item_user_name);
        View like = row.findViewById(R.id.trend_comment_item_like);
        assertEquals(1080, row.getWidth());
        assertEquals(1, name.getLineCount());
        // One line and a width larger than the measured text of "Replier R1" mean the name is
        // neither wrapped nor cut.
        assertTrue(name.getWidth() > name.getPaint().measureText("Replier R1"));
        int[] likeAt = position(like);
        // The like button must end within 24dp of the right edge; at density 3, for example, its
        // right edge must pass 1080 - 72 = 1008.
        assertTrue(likeAt[0] + like.getWidth() > 1080 - 24 * activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void aVoiceTrendsInfoStandsAndATapOnItOpensThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        Trend voiced = trend(1);
        voiced.voice = new VoiceCard();
        voiced.voice.id = 41L;
        voiced.voice.jockeyId = 9L;
        voiced.voice.name = "Morning show";
        voiced.voice.jockeyName = "Bo";
        TrendInfoItem item = new TrendInfoItem(app);
        item.setData(0, voiced);
        // The item is never attached to a window, so it is measured at exactly 1080 wide with
        // unbounded height and laid out by hand; otherwise every child would be zero-sized.
        item.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        item.layout(0, 0, 1080, item.getMeasuredHeight());

        View info = item.findViewById(R.id.trend_card_program_info_layout);
        assertTrue(info.getWidth() > 0 && info.getHeight() > 0);
        // performClick returns true only when a click listener is set, and the shadow application
        // records the intent that the listener starts.
        assertTrue(info.performClick());
        assertEquals(NewLzPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabBarSwitchesOnlyToTheOtherTab() {
        TabViewItem tabView = new TabViewItem(RuntimeEnvironment.getApplication());
        TrendTagItem tabs = new TrendTagItem();
        tabs.commentCount = 4;
        tabs.shareCount = 2;
        // A one-element array lets the anonymous listener write the chosen tab; -1 stands for no
        // callback yet.
        final int[] selected = {-1};
        tabView.setTabViewItemListener(new TabViewItem.TabViewItemListener() {
            @Override
            public void onTabSelected(int tab) {
                selected[0] = tab;
            }
        });
        tabView.setData(tabs);
        // Tab 0 is already active, so tapping it must not fire the listener.
        tabView.getChildAt(0).performClick();
        assertEquals(-1, selected[0]);
        tabView.getChildAt(1).performClick();
        assertEquals(1, selected[0]);
        // Switching also writes the new active tab back into the TrendTagItem passed to setData.
        assertEquals(1, tabs.activeTab);
        // The forwards tab label is formatted from shareCount, here 2.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.trend_info_tab_forwards, 2),
                ((TextView) tabView.getChildAt(1)).getText().toString());
    }
}
