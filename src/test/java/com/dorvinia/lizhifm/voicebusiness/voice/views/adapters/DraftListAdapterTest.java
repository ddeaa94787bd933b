/*
 * Builds one draft row through the real adapter inside a plain Robolectric activity, lays the list
 * out at exactly 1080 by 1920 pixels, and then checks where the row's views sit and which controls
 * are visible. Positions come from the shared position helper and sizes from the laid-out views,
 * so every check depends on the measure and layout calls running first.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import static com.dorvinia.lizhifm.ScreenTestSetup.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A draft's row, as the drafts list binds it: its cover beside its name, Publish and more at the row's end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftListAdapterTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aDraftStandsItsCoverBesideItsNameAndPublishAtTheEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VoiceUpload draft = new VoiceUpload();
        draft.localId = 41L;
        draft.name = "Moonlit tale";
        draft.size = 901120;
        draft.duration = 5;
        DraftListAdapter adapter = new DraftListAdapter();
        // With a single draft in the adapter, the list's first child is that draft's row.
        adapter.setDrafts(Collections.singletonList(draft));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // ListView creates its row views only while laying out, so without this measure and layout
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        View cover = row.findViewById(R.id.program_image);
        View name = row.findViewById(R.id.draft_list_item_name);
        View size = row.findViewById(R.id.draft_list_item_size);
        View more = row.findViewById(R.id.draft_list_item_more);
        float density = activity.getResources().getDisplayMetrics().density;
        // The cover must be 56 dp square, rounded to whole pixels: 56 px at density 1.0,
        // Math.round(112.0) = 112 px at density 2.0.
        assertEquals(Math.round(56 * density), cover.getWidth());
        assertEquals(cover.getWidth(), cover.getHeight());
        assertTrue(position(name)[0] >= position(cover)[0] + cover.getWidth());
        // The size line must start at or below the name's bottom edge but above the cover's bottom
        // edge, so both text lines stay within the cover's height.
        assertTrue(position(size)[1] >= position(name)[1] + name.getHeight() && position(size)[1] < position(cover)[1] + cover.getHeight());
        assertTrue(row.findViewById(R.id.draft_list_item_pub).isShown());
        // The more button's right edge must fall within 24 dp of the list's right side, past 1056
        // px at density 1.0.
        assertTrue(position(more)[0] + more.getWidth() > 1080 - 24 * density);
        assertFalse(row.findViewById(R.id.draft_list_item_upload_cancel).isShown());
    }
}
