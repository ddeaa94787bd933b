/*
 * Puts one comment, one fans and one like notice into a ProviderAdapter, registers a provider for
 * each class, and shows them in a RecyclerView through ScreenTestSetup.showList. Each of the three
 * rows must be 1080 px wide and hold a 48 dp portrait. Its title must start right of the portrait,
 * with the title's top above the portrait's bottom. The fans row's follow button must be shown and
 * end within 24 dp of the right edge. Positions come from ScreenTestSetup.position, whose [0] and
 * [1] are used as x and y across different parents.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.provider;

import static com.dorvinia.lizhifm.ScreenTestSetup.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.message.CommentNotifyMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.FansNotifyMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.LikeNotifyMessage;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.messagecenter.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The comment, fans and like notices, as their tabs register their providers: each row is as wide
 * as the list, the sender's portrait at its size beside the name, the fans row's follow button at
 * its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyMsgListProvidersTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void eachNoticeStandsThePortraitBesideTheNameAcrossTheList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommentNotifyMessage comment = new CommentNotifyMessage();
        comment.fromUser = user(61L, "Mio");
        comment.content = "lovely voice";
        comment.originContent = "Moon River";
        FansNotifyMessage fan = new FansNotifyMessage();
        fan.fromUser = user(62L, "Iori Fan");
        LikeNotifyMessage like = new LikeNotifyMessage();
        like.fromUser = user(63L, "Kei Liker");
        like.content = "liked your song Moon River";
        // The order fixes the rows: child 0 is the comment, 1 the fans notice, 2 the like, as the
        // loop and getChildAt(1) below assume.
        List<Item> items = new ArrayList<>();
        items.add(comment);
        items.add(fan);
        items.add(like);
        ProviderAdapter adapter = new ProviderAdapter(items);
        // The comment and like providers get null, while the fans provider gets a listener with
        // empty bodies because no click is tested.
        adapter.register(CommentNotifyMessage.class, new CommentMsgListProvider(null));
        adapter.register(FansNotifyMessage.class, new FansMsgListProvider(new FansMsgListProvider.OnFansMsgItemListener() {
            @Override
            public void onFollowRelationChanged(int position, FansNotifyMessage message) {
            }

            @Override
            public void onItemClick(FansNotifyMessage message) {
            }
        }));
        adapter.register(LikeNotifyMessage.class, new LikeMsgListProvider(null));
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        // Converts 48 dp to pixels, for example 144 at density 3.0; each row's portrait must match
        // it.
        int portraitSize = Math.round(48 * activity.getResources().getDisplayMetrics().density);
        // getChildAt only counts attached children, so all three rows must fit in the list for
        // this loop to find them.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            View portrait = row.findViewById(R.id.portrait_image_view);
            View title = row.findViewById(R.id.tv_title);
            assertEquals(1080, row.getWidth());
            assertEquals(portraitSize, portrait.getWidth());
            assertTrue(position(title)[0] >= position(portrait)[0] + portrait.getWidth());
            // The title's top must lie above the portrait's bottom, so the two share a line
            // instead of the title sitting under the portrait.
            assertTrue(position(title)[1] < position(portrait)[1] + portrait.getHeight());
        }
        View follow = list.getChildAt(1).findViewById(R.id.tv_follow);
        assertTrue(follow.isShown());
        // The button's right edge must pass 1080 minus 24 dp; at density 3.0 that is 1080 - 72 =
        // 1008 px.
        assertTrue(position(follow)[0] + follow.getWidth() > 1080 - 24 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets only the id and name; user.user is used without being assigned, so a new UserPlus must
     * already hold its inner user.
     */
    private static UserPlus user(long id, String name) {
        UserPlus user = new UserPlus();
        user.user.userId = id;
        user.user.name = name;
        return user;
    }
}
