/*
 * Builds a PostFrameItemView for one text post on a bare activity, lays it out at its own measured
 * size, and checks that its like icon has width and shows the ic_laud string.
 */
package com.dorvinia.lizhifm.station.detail.views.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostFrameItemViewTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aPostRowShowsItsLikeIcon() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().visible().get();
        PostFrameItemView row = new PostFrameItemView(page);
        row.setUpData(new TextPostItem(new Post(LZModelsPtlbuf.post.newBuilder().setPostId(901).setStationId(701).setType(1).setIntro("first post").build()), null));
        page.setContentView(row);
        // A MeasureSpec of 0 means UNSPECIFIED, so the row takes whatever size its content asks
        // for on both sides.
        row.measure(0, 0);
        // Without this layout pass the icon's getWidth would stay 0 and the width check could not
        // pass.
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());

        TextView icon = row.findViewById(R.id.staion_detail_item_post_frame_like_icon);
        // A width above zero shows the icon was given room, not only text.
        assertTrue(icon.getWidth() > 0);
        assertEquals(page.getString(R.string.ic_laud), icon.getText().toString());
    }
}
