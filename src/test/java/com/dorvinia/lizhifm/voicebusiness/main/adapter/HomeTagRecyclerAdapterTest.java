/*
 * Builds the manual-order tag adapter over three tags and drives one drag directly through its
 * callbacks, then checks the list order, the moved flag, the sequence code and the listener's
 * end-of-drag call. The drag checks are called with null holders and views, so as far as this test
 * goes they depend on positions alone.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home tag editor's manual order: the first tag stays first, a drag reorders the list and
 * changes its sequence id, and the editor hears when the drag ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTagRecyclerAdapterTest {

    @Test
    public void dragReordersAllButTheFirstTagAndChangesTheSequence() {
        HomeTagInfo recommend = new HomeTagInfo(1L, "recommend");
        HomeTagInfo music = new HomeTagInfo(2L, "music");
        HomeTagInfo news = new HomeTagInfo(3L, "news");
        List<HomeTagInfo> tags = new ArrayList<>(Arrays.asList(recommend, music, news));
        // Built with false as its last argument; the test expects isAutoSort() to be false, which
        // is the manual mode that allows dragging.
        HomeTagRecyclerAdapter adapter = new HomeTagRecyclerAdapter(RuntimeEnvironment.getApplication(), tags, false);
        final int[] dragFinished = {0};
        adapter.setOnItemEventListener(new HomeTagRecyclerAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(int position, HomeTagInfo tagInfo) {
            }

            @Override
            public void onDragFinish() {
                dragFinished[0]++;
            }
        });
        // Taken before any move, so the final check shows that the reorder alone changes the code.
        int sequenceBefore = adapter.listHashCode();

        assertFalse(adapter.isAutoSort());
        // Position 0 holds recommend, which may not be dragged.
        assertFalse(adapter.canItemDrag(0, null));
        // Moving into position 0 is refused while moving to position 1 is allowed, so no tag can
        // overtake the first.
        assertFalse(adapter.canItemMoved(2, null, 0, null));
        assertTrue(adapter.canItemMoved(2, null, 1, null));

        adapter.onDragBegin(null);
        assertTrue(adapter.isDragging());
        // Moves news from index 2 to index 1, giving recommend, news, music.
        adapter.onMove(2, 1);
        adapter.onDragFinish(null);

        assertFalse(adapter.isDragging());
        assertEquals(1, dragFinished[0]);
        assertEquals(Arrays.asList(recommend, news, music), adapter.getItems());
        assertTrue(adapter.getMoved());
        // The same three tags in a new order must give a different sequence code.
        assertNotEquals(sequenceBefore, adapter.listHashCode());
    }
}
