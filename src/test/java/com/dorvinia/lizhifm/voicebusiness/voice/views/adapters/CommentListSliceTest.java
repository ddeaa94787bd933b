/*
 * Fills the shared VoiceCommentCache for a program id, takes its comment slice and hands the
 * slice's ids, status and offset to a GeneralCommentAdapter, then reads the adapter's rows. Each
 * test first removes its program from the singleton cache so state left by other tests cannot leak
 * in.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.VoiceCommentCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments page lists a voice's cached comments as GeneralCommentsActivity joins them: the
 * cache's slice (hot comments first, then the rest) handed to the list adapter with its focus
 * range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentListSliceTest {

    /**
     * Makes comments with ids from through to inclusive: (1, 12) gives 12 and (100, 101) gives 2;
     * from above to gives an empty list.
     */
    private static List<GeneralComment> comments(long from, long to) {
        List<GeneralComment> list = new ArrayList<>();
        for (long id = from; id <= to; id++) {
            GeneralComment comment = new GeneralComment();
            comment.id = id;
            list.add(comment);
        }
        return list;
    }

    /**
     * The adapter is always built for program 9 with null other arguments; only the slice's fields
     * and the loading flag reach it.
     */
    private static GeneralCommentAdapter show(VoiceCommentCache.CommentSlice slice, boolean loading) {
        GeneralCommentAdapter adapter = new GeneralCommentAdapter(9L, null, null);
        adapter.updateComments(slice.commentIds, slice.status, slice.offset, loading);
        return adapter;
    }

    @Test
    public void atMostTenHotCommentsLeadTheListThenTheOthers() {
        VoiceCommentCache cache = VoiceCommentCache.getInstance();
        cache.removeProgram(9L);
        // Twelve comments go in with true, then two with false; the slice keeps ids 1 to 10, drops
        // 11 and 12, and puts 100 and 101 after them.
        cache.addComments(9L, comments(1, 12), "", true);
        cache.addComments(9L, comments(100, 101), "", false);

        VoiceCommentCache.CommentSlice slice = cache.getCommentSlice(9L);
        GeneralCommentAdapter adapter = show(slice, false);

        assertEquals(0, slice.status);
        // The offset 10 is where the second batch starts: position 10 holds id 100, and 10 plus 2
        // gives the count of 12.
        assertEquals(10, slice.offset);
        assertEquals(12, adapter.getCount());
        assertEquals(1L, adapter.getItemId(0));
        assertEquals(10L, adapter.getItemId(9));
        assertEquals(100L, adapter.getItemId(10));
        assertFalse(adapter.isEmpty());
    }

    @Test
    public void aVoiceWithoutCommentsShowsLoadingThenEmpty() {
        VoiceCommentCache cache = VoiceCommentCache.getInstance();
        cache.removeProgram(8L);

        VoiceCommentCache.CommentSlice slice = cache.getCommentSlice(8L);
        GeneralCommentAdapter adapter = show(slice, true);

        // A program with no cached comments gives a status and offset of -1.
        assertEquals(-1, slice.status);
        assertEquals(-1, slice.offset);
        // With loading true the adapter shows a placeholder yet still reports itself empty.
        assertTrue(adapter.isLoadingPlaceholder());
        assertTrue(adapter.isEmpty());
        adapter.clearLoadingPlaceholder();
        assertFalse(adapter.isLoadingPlaceholder());
        // Once the placeholder is cleared there are no rows, and position 0 yields id -1.
        assertEquals(-1L, adapter.getItemId(0));
        assertTrue(adapter.isEmpty());
    }
}
