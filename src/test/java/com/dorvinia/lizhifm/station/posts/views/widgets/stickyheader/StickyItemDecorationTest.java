/*
 * Checks StickyItemDecoration against a real RecyclerView of 12 rows laid out in a 100 by 500 px
 * box. The decoration must report its header copy hidden while the first header row is still on
 * screen, report it shown once that row scrolls off, and move the copy up as the next header row
 * reaches into the copy's 100 px. The listener stores the last reported state in a one-element
 * array, which the anonymous class can write to.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets.stickyheader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyItemDecorationTest {

    /**
     * View type that marks header rows; the decoration gets the same value, so both agree on which
     * rows stick.
     */
    private static final int HEADER = 6;

    /** Row 1 and row 6 are sort headers (100 px high), the others 200 px. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Rows 1 and 6 are headers, so the offsets are: row 0 at 0..200, row 1 at 200..300,
            // rows 2 to 5 at 300..1100, and row 6 at 1100..1200.
            return position == 1 || position == 6 ? HEADER : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // A fixed 100 px width, with a height of 100 px for headers and 200 px for the other
            // rows, as the offsets above assume.
            row.setLayoutParams(new RecyclerView.LayoutParams(100, viewType == HEADER ? 100 : 200));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // With 12 rows the content is 10 × 200 + 2 × 100 = 2200 px, far taller than the 500 px
            // box, so the scrolls below move the content.
            return 12;
        }
    }

    @Test
    public void theHeaderCopyShowsOnceItsRowLeavesTheTopAndTheNextHeaderPushesItUp() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new Rows());
        StickyHeadContainer copy = new StickyHeadContainer(list.getContext());
        // The copy occupies 0..100, the same height as a header row, so the push-up is measured
        // against 100 px.
        copy.layout(0, 0, 100, 100);
        final String[] state = {""};
        StickyItemDecoration decoration = new StickyItemDecoration(copy, HEADER);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(View headTopView, int height, boolean sticked, int stickPos) {
            }

            @Override
            public void onInVisible() {
                state[0] = "hidden";
            }

            @Override
            public void onVisible() {
                state[0] = "shown";
            }
        });
        // The list is never attached to a window, so it is measured and laid out by hand; without
        // this step it has no children for the decoration to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
        Canvas canvas = new Canvas();
        RecyclerView.State listState = new RecyclerView.State();

        // At scroll 0 the header row sits at 200..300, below the top, so the copy is reported
        // hidden.
        decoration.onDrawOver(canvas, list, listState);
        assertEquals("hidden", state[0]);

        list.scrollBy(0, 350); // the first header row (200..300) is gone
        decoration.onDrawOver(canvas, list, listState);
        // After 350 px the first header row ends at 300 − 350 < 0, and row 6 is at 1100 − 350 =
        // 750, outside the box, so the copy shows with no offset.
        assertEquals("shown", state[0]);
        assertEquals(0f, copy.getTranslationY(), 0f);

        list.scrollBy(0, 380); // the second header (1100..1200) is at 1100 - 730 = 370
        list.scrollBy(0, 320); // ... now at 50, half over the copy
        decoration.onDrawOver(canvas, list, listState);
        // With the next header's top at 50, it overlaps the copy's 100 px height by 50, so the
        // copy moves up by 100 − 50 = 50.
        assertEquals(-50f, copy.getTranslationY(), 0f);
    }
}
