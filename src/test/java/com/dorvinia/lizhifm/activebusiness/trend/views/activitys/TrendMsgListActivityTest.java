/*
 * Stores one trend reply for the logged-in user, opens the trend message list and checks that the
 * reply comes back from storage as the list's row, with the empty text and the reply bar hidden.
 * It also checks the row's layout: a square 40dp avatar, the replier's name to its right, and the
 * trend's text near the row's right edge.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendMessageItem;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.core.model.trend.TrendMessage;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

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
public class TrendMsgListActivityTest {

    @Test
    public void storedReplyIsListedWithItsComment() {
        // Context, storage paths, account storage, network and login are set up in this order
        // before any storage write.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        ScreenTestSetup.initNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);

        TrendMessage message = new TrendMessage();
        message.msgId = 1L;
        message.trendId = 9L;
        message.type = 1;
        message.timestamp = System.currentTimeMillis();
        message.coverContent = "my trend";
        message.comment = new TrendComment();
        message.comment.id = 5L;
        message.comment.content = "nice";
        message.comment.user = new SimpleUser();
        message.comment.user.userId = 8L;
        message.comment.user.name = "Bob";
        // Stored under user 7, the id logged in above.
        AppDbManager.getInstance().getDatabase().getTrendShareStorage().insertMessage(7L, message);

        TrendMsgListActivity activity = Robolectric.buildActivity(TrendMsgListActivity.class).setup().get();
        // Runs the work the activity posted to the main looper during setup before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.mEmptyTextView.getVisibility());
        assertEquals(View.GONE, activity.mReplyTrendLayout.getVisibility());

        RecyclerView list = activity.mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        // The recycler view is measured and laid out at an exact 1080 by 1920 so it creates and
        // places its row; without this, getChildAt(0) has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The stored reply comes back from the store (with its comment) as the list's row.
        assertEquals(1L, ((TrendMessageItem) list.getChildAt(0)).data.msgId);
        assertEquals("Bob", ((TrendMessageItem) list.getChildAt(0)).data.comment.user.name);
        // the row: the replier's 40dp avatar beside the name, the trend's text at the row's end
        View row = list.getChildAt(0);
        View avatar = row.findViewById(R.id.trend_msg_comment_item_user_cover);
        View name = row.findViewById(R.id.trend_msg_comment_item_user_name);
        View trend = row.findViewById(R.id.trend_msg_text);
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(1080, row.getWidth());
        // 40dp in pixels, rounded; at density 3 that is 120.
        assertEquals(Math.round(40 * density), avatar.getWidth());
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // The name starts at or right of the avatar's right edge, and its top lies above the
        // avatar's bottom, so both share a line.
        assertTrue(position(name)[0] >= position(avatar)[0] + avatar.getWidth() && position(name)[1] < position(avatar)[1] + avatar.getHeight());
        // The right edge of the trend text must lie within 24dp of the row's 1080 px end, which at
        // density 3 means past 1008.
        assertTrue(position(trend)[0] + trend.getWidth() > 1080 - 24 * density);
    }
}
