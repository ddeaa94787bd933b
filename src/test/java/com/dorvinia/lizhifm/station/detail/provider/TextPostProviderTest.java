/*
 * Binds a TextPostProvider to one pinned, lauded post and reads the row's counts, its laud state
 * and its top mark. The helper bind makes a new holder each call, binds the item and hands back
 * the holder's postItemView, so each check sees its own row. Two set-ups are compared: a provider
 * whose third constructor argument is true, and one with false plus station info hidden, where the
 * top mark is gone.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextPostProviderTest {

    /**
     * Callers initialise AppContext before calling this, as the test does at its start.
     */
    private static View bind(TextPostProvider provider) {
        Application app = RuntimeEnvironment.getApplication();
        // The holder is made under a new FrameLayout parent, and the cast to PostFrameViewHolder
        // is what gives access to postItemView.
        PostFrameProvider.PostFrameViewHolder holder = (PostFrameProvider.PostFrameViewHolder)
                provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        // flag 3: pinned to the top and lauded by this user
        provider.onBindViewHolder(holder, new TextPostItem(new Post(LZModelsPtlbuf.post.newBuilder()
                .setPostId(5).setIntro("text").setFlag(3)
                .setExProperty(LZModelsPtlbuf.postExProperty.newBuilder().setCommentCount(4).setLaudCount(7))
                .build()), null));
        return holder.postItemView;
    }

    @Test
    public void aRowShowsItsCountsAndLaudAndThePostInfoRowsLeaveOutTheTopMark() {
        AppContext.init(RuntimeEnvironment.getApplication());
        View row = bind(new TextPostProvider(null, false, true));
        // Both counts are shown as plain decimal text taken from the post's extra property: laud 7
        // and comment 4.
        assertEquals("7", ((TextView) row.findViewById(R.id.staion_detail_item_post_frame_like_count)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(R.id.staion_detail_item_post_frame_comment_count)).getText().toString());
        // The lauded part of flag 3 shows as the like icon's selected state.
        assertTrue(row.findViewById(R.id.staion_detail_item_post_frame_like_icon).isSelected());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_post_is_top).getVisibility());

        // This provider changes the last constructor argument and also hides station info; with
        // both changes the top mark becomes GONE.
        TextPostProvider postInfoRows = new TextPostProvider(null, false, false);
        postInfoRows.setShowStationInfo(false);
        assertEquals(View.GONE, bind(postInfoRows).findViewById(R.id.ll_post_is_top).getVisibility());
    }
}
