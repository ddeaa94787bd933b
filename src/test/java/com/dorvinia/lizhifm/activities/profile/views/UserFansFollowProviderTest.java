/*
 * Builds one fan entry, user 51, with relation flag 0 from user 7. It registers the fans provider
 * on a provider adapter as the lists do and shows the entry in a list. The laid-out row must be
 * 1080 px wide and hold a 48 dp avatar with a background. The name must start right of the avatar
 * and above its bottom, and a visible follow button must end within the last 24 dp.
 */
package com.dorvinia.lizhifm.activities.profile.views;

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
import com.dorvinia.lizhifm.common.base.models.bean.UserFansFollowBean;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fan's row, as the follows and fans lists register it: its avatar beside its name, the follow button at the row's end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserFansFollowProviderTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aFanStandsItsAvatarBesideItsNameAndItsFollowButtonAtTheEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UserFansFollowBean fan = new UserFansFollowBean();
        fan.setUserPlus(LZModelsPtlbuf.userPlus.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(51L).setName("Bob Fan")).build());
        fan.setUsersRelation(LZModelsPtlbuf.usersRelation.newBuilder().setUserId(7L).setToUserId(51L).setFlag(0).build());
        List<Item> items = new ArrayList<>();
        items.add(fan);
        ProviderAdapter adapter = new ProviderAdapter(items);
        // register maps the bean class to this provider, so the adapter draws the fan with the
        // provider's row layout.
        adapter.register(UserFansFollowBean.class, new UserFansFollowProvider(null, true));
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        View row = list.getChildAt(0);
        View head = row.findViewById(R.id.user_fans_user_head);
        View name = row.findViewById(R.id.user_fans_user_name);
        View follow = row.findViewById(R.id.user_fans_ralation_status);
        float density = activity.getResources().getDisplayMetrics().density;
        // The row fills the list's width. The asserts below also take 1080 px as the screen width.
        assertEquals(1080, row.getWidth());
        // Math.round turns 48 dp into whole pixels. For example, at density 2.625, 48 dp is 126
        // px.
        assertEquals(Math.round(48 * density), head.getWidth());
        assertNotNull(head.getBackground());
        assertTrue(position(name)[0] >= position(head)[0] + head.getWidth());
        // The name's top lies above the avatar's bottom, so the name sits beside the avatar and
        // not under it.
        assertTrue(position(name)[1] < position(head)[1] + head.getHeight());
        assertTrue(follow.isShown());
        // The button's right edge must pass 1080 minus 24 dp. For example, at density 3 that means
        // beyond 1008 px.
        assertTrue(position(follow)[0] + follow.getWidth() > 1080 - 24 * density);
    }
}
