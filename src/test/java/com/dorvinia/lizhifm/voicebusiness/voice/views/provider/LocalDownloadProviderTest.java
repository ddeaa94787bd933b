/*
 * Builds the downloaded list as its fragment does: a header adapter with the local download
 * provider registered for DownloadItemModel and a header view added. The list is then shown
 * through the shared list helper. The header takes adapter position 0 and the one download row
 * takes position 1. Each check reads left and top from the shared position helper and compares
 * them with widths and heights, so the checks test order and alignment rather than exact offsets.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import static com.dorvinia.lizhifm.ScreenTestSetup.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.DownloadItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadedListHeaderView;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The downloaded list, as its fragment sets it up: the header's count, search, sort and edit in one row, each voice's cover beside its name, its more button at the row's end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDownloadProviderTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theHeaderIsOneRowAndADownloadedVoiceStandsItsCoverBesideItsName() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DownloadItemModel model = new DownloadItemModel();
        model.download = new Download();
        model.download.voiceId = 8001L;
        model.download.name = "Offline Lesson";
        List<Item> items = new ArrayList<>();
        items.add(model);
        // as DownloadedListFragment sets its list up: the count, search, sort and edit header over the rows
        HeaderAdapter adapter = new HeaderAdapter(items);
        // Registers the provider for the model's class, so the single item in items is bound by
        // it.
        adapter.register(DownloadItemModel.class, new LocalDownloadProvider(activity, null));
        DownloadedListHeaderView header = new DownloadedListHeaderView(activity, true);
        header.setHeaderTitleInfo("1 voice");
        adapter.addHeaderView(header);
        RecyclerView list = ScreenTestSetup.showList(activity, adapter);

        View count = header.findViewById(R.id.txt_downloaded_title_info);
        View search = header.findViewById(R.id.search_layout);
        View sort = header.findViewById(R.id.order_sort_iftv);
        View edit = header.findViewById(R.id.edit_layout);
        assertEquals(1080, header.getWidth());
        assertTrue(position(search)[0] >= position(count)[0] + count.getWidth());
        // Sort must start at or after search's right edge, and edit at or after sort's, so the
        // three never overlap and keep this left-to-right order.
        assertTrue(position(sort)[0] >= position(search)[0] + search.getWidth() && position(edit)[0] >= position(sort)[0] + sort.getWidth());
        // Search and edit have equal tops, so they sit on one line.
        assertEquals(position(search)[1], position(edit)[1]);
        assertTrue(position(edit)[0] + edit.getWidth() > 1080 - 24 * activity.getResources().getDisplayMetrics().density);

        // Child 0 is the header, so child 1 is the row for the one downloaded voice.
        View row = list.getChildAt(1);
        View cover = row.findViewById(R.id.collect_program_img_cover);
        View name = row.findViewById(R.id.collect_program_name);
        View more = row.findViewById(R.id.collect_program_more);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(1080, row.getWidth());
        // The cover is 56 dp square, for example 112 px at density 2.0.
        assertEquals(Math.round(56 * density), cover.getWidth());
        assertEquals(cover.getWidth(), cover.getHeight());
        assertTrue(position(name)[0] >= position(cover)[0] + cover.getWidth());
        assertTrue(position(name)[1] < position(cover)[1] + cover.getHeight());
        // The more button's right edge must fall within 24 dp of the right side, past 1056 px at
        // density 1.0.
        assertTrue(position(more)[0] + more.getWidth() > 1080 - 24 * density);
    }
}
