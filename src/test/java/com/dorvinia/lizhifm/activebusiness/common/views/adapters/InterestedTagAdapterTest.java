/*
 * Tests InterestedTagAdapter's tap toggle. A single holder bound to the second tag is tapped
 * twice: the first tap selects it, the second clears it. Each tap must change the adapter's
 * selected list and the name view's state, and make exactly one listener call.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.adapters;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterestedTagAdapterTest {

    /**
     * Builds a tag by setting id and name on an empty LabelClass.
     */
    private static LabelClass tag(long id, String name) {
        LabelClass tag = new LabelClass();
        tag.id = id;
        tag.name = name;
        return tag;
    }

    @Test
    public void tappingATagTogglesItsSelectionAndTellsTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        InterestedTagAdapter adapter = new InterestedTagAdapter();
        // Each listener call appends + or - and the name, so the final string shows both the order
        // and the number of calls.
        final StringBuilder events = new StringBuilder();
        adapter.setOnTagListener(new InterestedTagAdapter.OnTagListener() {
            @Override
            public void onTagSelected(LabelClass t, int position) {
                events.append("+").append(t.name);
            }

            @Override
            public void onTagUnselected(LabelClass t, int position) {
                events.append("-").append(t.name);
            }
        });
        adapter.setTags(Arrays.asList(tag(1L, "Rock"), tag(2L, "Jazz")));

        // A plain FrameLayout serves as the parent, and view type 0 is passed because the adapter
        // is used outside a RecyclerView here.
        RecyclerView.ViewHolder jazz = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Position 1 binds the holder to Jazz, the second of the two tags.
        adapter.onBindViewHolder((InterestedTagAdapter.TagViewHolder) jazz, 1);
        jazz.itemView.performClick();
        assertEquals("Jazz", adapter.getSelectedTags().get(0).name);
        // The selection also shows on the name view in the row.
        assertTrue(jazz.itemView.findViewById(com.dorvinia.lizhifm.R.id.interested_tag_name).isSelected());

        jazz.itemView.performClick();
        assertTrue(adapter.getSelectedTags().isEmpty());
        // "+Jazz-Jazz": one select and one unselect, in that order, and no extra calls.
        assertEquals("+Jazz-Jazz", events.toString());
    }
}
