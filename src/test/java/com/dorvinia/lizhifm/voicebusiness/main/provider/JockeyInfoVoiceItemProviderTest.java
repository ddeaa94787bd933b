/*
 * Binds one voice of podcaster 5601 into a podcaster page row, lays the row out at 1080 px wide
 * with its natural height, and compares view positions computed by the at() helper. The cover must
 * sit left of the title; the view count must sit below the title and within the cover's height,
 * with the comment count on the same line to its right.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A voice of a podcaster's page lists as a row: its cover beside its title and counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JockeyInfoVoiceItemProviderTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aPodcastersVoiceStandsItsCoverBesideItsTitleAndCounts() {
        Application app = RuntimeEnvironment.getApplication();
        JockeyInfoVoiceItemProvider provider = new JockeyInfoVoiceItemProvider(app);
        JockeyInfoVoiceItemProvider.ViewHolder holder = (JockeyInfoVoiceItemProvider.ViewHolder)
                provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        // Binds directly through the holder with a VoiceItem wrapping a protobuf voice; no adapter
        // position is involved.
        holder.bindData(new VoiceItem(LZModelsPtlbuf.voice.newBuilder().setVoiceId(7701L).setName("Morning Tales").setJockeyId(5601L).build()));
        View row = holder.itemView;
        // Natural height from an UNSPECIFIED measure, then a layout, so the child offsets read by
        // at() are set.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        View cover = row.findViewById(R.id.iv_cover);
        int[] coverAt = at(cover);
        int[] title = at(row.findViewById(R.id.tv_title));
        int[] views = at(row.findViewById(R.id.tv_view_count));
        int[] comments = at(row.findViewById(R.id.tv_comment_count));
        assertTrue(cover.getHeight() > 0 && cover.getBackground() != null);
        // The title begins right of the cover's right edge, and the view count is below the
        // title's top but above the cover's bottom.
        assertTrue(title[0] > coverAt[0] + cover.getWidth() && views[1] > title[1] && views[1] < coverAt[1] + cover.getHeight());
        // Same top for both counts and the comment count further right means they share one line.
        assertTrue(comments[1] == views[1] && comments[0] > views[0]);
    }

    /**
     * Gives a view's x and y relative to the top of its hierarchy by summing left and top offsets
     * up the parent chain; scroll offsets and translations are not included.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        // The walk stops at the first parent that is not a View, such as a null parent, so a row
        // without a parent adds only its own offsets.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        return at;
    }
}
