/*
 * Binds one suggested user to the add-friends adapter, shows it in a list and checks its row's
 * layout. The row must have a 48dp avatar with a background, the name to the avatar's right on the
 * same line, and a narrow Follow button ending near the row's right edge.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import static com.dorvinia.lizhifm.ScreenTestSetup.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activebusiness.common.models.interest.InterestedUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A suggested friend's row on the add-friends page: the avatar beside the name and reason, the Follow button at the row's end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowFriendsAdapterTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aSuggestedFriendStandsItsAvatarBesideItsNameAndFollowAtTheEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<InterestedUser> users = new ArrayList<>();
        // One user with a name, a portrait and a reason, built from the protocol message the model
        // wraps.
        users.add(new InterestedUser(LZModelsPtlbuf.maybeInterestedUserInfo.newBuilder()
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(7001).setName("Suggested Sam")
                        .setPortrait(LZModelsPtlbuf.photo.newBuilder().setUrl("https://example.org/p/")
                                .setThumb(LZModelsPtlbuf.photoThumb.newBuilder().setFile("7001.png"))))
                .setReason("Likes the same voices").build()));
        FollowFriendsAdapter adapter = new FollowFriendsAdapter(activity);
        adapter.setItems(users);
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        // The user's row is fetched at adapter position 2, not 0, so the test expects two rows
        // ahead of the first suggested user.
        View row = list.getLayoutManager().findViewByPosition(2);
        View avatar = row.findViewById(R.id.iv_avatar);
        View name = row.findViewById(R.id.tv_name);
        View follow = row.findViewById(R.id.bt_follow);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(1080, row.getWidth());
        // 48dp rounded to pixels, which is 144 at density 3.
        assertEquals(Math.round(48 * density), avatar.getWidth());
        // A non-null background is how the test requires the avatar to be drawn with something
        // behind its image.
        assertNotNull(avatar.getBackground());
        assertTrue(position(name)[0] >= position(avatar)[0] + avatar.getWidth());
        assertTrue(position(name)[1] < position(avatar)[1] + avatar.getHeight());
        // Narrower than a third of the row (360 px), and ending within 24dp of the right edge,
        // which at density 3 means past 1008 px.
        assertTrue(follow.getWidth() < 1080 / 3);
        assertTrue(position(follow)[0] + follow.getWidth() > 1080 - 24 * density);
    }
}
