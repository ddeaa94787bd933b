/*
 * Lays out UserDataFansGroupView for one fans group at exactly 1080 pixels wide and at most 1920
 * high. It checks that the cover, group name and join button show in one row from left to right.
 * The Qun is built in code with only an id and a title, and the second setData argument is false.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDataFansGroupViewTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theGroupsCoverNameAndJoinSitInARow() {
        Application app = RuntimeEnvironment.getApplication();
        // the user's fans group, as the user data page hands it on
        Qun qun = new Qun();
        qun.id = 77L;
        qun.title = "Ada's fans";
        UserDataFansGroupView view = new UserDataFansGroupView(app);
        // The false flag is expected to leave the join button reading the fans_group_join string.
        view.setData(qun, false);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());

        assertEquals("Ada's fans", view.tvGroupName.getText().toString());
        assertEquals(app.getString(R.string.fans_group_join), view.tvJoin.getText().toString());
        // The view must stay under 480 pixels, a quarter of the 1920 bound.
        assertTrue(view.getHeight() < 1920 / 4);
        assertTrue(view.ivCover.getWidth() > 0 && view.ivCover.getHeight() > 0);
        // The cover holds a drawable even though the Qun carries no image address.
        assertTrue(view.ivCover.getDrawable() != null);
        assertTrue(view.ivCover.getRight() <= view.tvGroupName.getLeft());
        assertTrue(view.tvGroupName.getRight() <= view.tvJoin.getLeft());
        // Join must reach past the midpoint at 540, so it sits toward the right side rather than
        // right after the name.
        assertTrue(view.tvJoin.getRight() > 1080 / 2);
        // Name and join each overlap the cover vertically, which keeps all three on one row.
        assertTrue(view.tvGroupName.getTop() < view.ivCover.getBottom() && view.ivCover.getTop() < view.tvGroupName.getBottom());
        assertTrue(view.tvJoin.getTop() < view.ivCover.getBottom() && view.ivCover.getTop() < view.tvJoin.getBottom());
    }
}
