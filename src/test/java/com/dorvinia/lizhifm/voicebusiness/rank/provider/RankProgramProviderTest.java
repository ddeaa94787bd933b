/*
 * Inflates one rank row through the provider, binds a VoiceRankItem through the holder, then
 * measures and lays the row out at a fixed width so that view positions become real numbers.
 * Positions come from the local at helper, and the checks compare the place number, cover, title
 * and play count by their left and top edges.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.provider;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.VoiceRankItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A voice of the rank lists as a row: its place, its cover, then its title over its counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankProgramProviderTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aRankedVoiceStandsItsPlaceAndCoverBesideItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        RankProgramProvider provider = new RankProgramProvider(app, 0, null);
        RankProgramProvider.ViewHolder holder = (RankProgramProvider.ViewHolder) provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        VoiceRankItem item = new VoiceRankItem();
        item.voiceRank = 4;
        item.voiceTitle = "Chart Topper One";
        item.playCount = 1000;
        holder.bindProgram(item);
        View row = holder.itemView;
        // Without measure and layout every view sits at 0,0 with zero size; the height is left
        // unspecified so the row takes its own natural height.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        View cover = row.findViewById(R.id.iv_program_cover);
        int[] place = at(row.findViewById(R.id.rank_text));
        int[] coverAt = at(cover);
        int[] title = at(row.findViewById(R.id.program_title));
        int[] plays = at(row.findViewById(R.id.program_play_count_text));
        assertTrue(cover.getHeight() > 0 && cover.getBackground() != null);
        // The place number starts left of the cover and its top lies above the cover's bottom, so
        // the two share a line.
        assertTrue(coverAt[0] > place[0] && place[1] < coverAt[1] + cover.getHeight());
        assertTrue(title[0] > coverAt[0] + cover.getWidth() && plays[1] > title[1] && plays[1] < coverAt[1] + cover.getHeight());
    }

    /**
     * Sums getLeft and getTop of the view and of each View ancestor, stopping at the first parent
     * that is not a View; a view at left 24 in a parent at left 30 gives 54. Scroll offsets are
     * not counted.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        return at;
    }
}
