/*
 * Opens the blacklist page and feeds it two blocked users through loadSuccess, then checks the
 * rows. Each row shows avatar, name and unblock button from left to right, with the button
 * reaching the row's last quarter. The rows stack, and the avatar's placeholder differs in colour
 * from the ground beside it. Tapping the first row's unblock then leaves the second user at the
 * top of the list.
 */
package com.dorvinia.lizhifm.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachBlockedUserIsARowWithAvatarNameAndAnUnblockAtItsEnd() {
        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class,
                BlackListActivity.intentFor(RuntimeEnvironment.getApplication())).setup().visible().get();
        // Users 81 and 82 are handed to the page as a load result, in a mutable list.
        page.loadSuccess(true, new ArrayList<>(Arrays.asList(new SimpleUser(81, "Blocked Dan", null, 0),
                new SimpleUser(82, "Blocked Eve", null, 1))));
        // Lays out and runs posted work so that both users exist as list children 0 and 1.
        ScreenTestSetup.layOut(page);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((RefreshLoadRecyclerLayout) page.findViewById(R.id.recycler_view)).getSwipeRecyclerView();
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        View avatar = first.findViewById(R.id.iv_avatar);
        TextView name = first.findViewById(R.id.tv_user_name);
        TextView unblock = first.findViewById(R.id.btn_cancel);

        assertEquals("Blocked Eve", ((TextView) second.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(first.getBottom() <= second.getTop());
        assertEquals("Blocked Dan", name.getText().toString());
        assertEquals(page.getString(R.string.setting_relieve_block_user), unblock.getText().toString());
        // Checks the left-to-right order: the avatar ends before the name starts, and the name
        // ends before the button starts.
        assertTrue(avatar.getRight() <= name.getLeft() && name.getRight() <= unblock.getLeft());
        // The button's right edge must pass three quarters of the row width, for example beyond
        // 810 px on a 1080 px row.
        assertTrue(unblock.getRight() > first.getWidth() * 3 / 4);
        // the avatar's placeholder shows on the page's ground
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        page.getWindow().getDecorView().draw(new Canvas(screen));
        int[] at = ScreenTestSetup.position(avatar);
        assertTrue(avatar.getHeight() > 0);
        // Compares the pixel one left of the avatar with the avatar's centre pixel. Equal colours
        // would mean the placeholder draws nothing over the ground.
        assertNotEquals(screen.getPixel(at[0] - 1, at[1] + avatar.getHeight() / 2),
                screen.getPixel(at[0] + avatar.getWidth() / 2, at[1] + avatar.getHeight() / 2));

        // Unblocking is expected to drop the first row, so after a new layout the second user is
        // at child 0.
        ScreenTestSetup.tap(unblock);
        ScreenTestSetup.layOut(page);

        assertEquals("Blocked Eve", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
    }
}
