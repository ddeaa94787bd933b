/*
 * Builds voices sections with id 11 through CardSectionFactory, binds each with a new horizontal
 * voices provider and lays the card out at 1080 px wide with its natural height. The first test
 * checks the header title, the number of cells and the first voice's name; the second checks
 * geometry: the list below the title, each cover above its name, and cells standing side by side.
 * Each provider gets its own RecycledViewPool.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.card.CardSectionFactory;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainCardItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import me.drakeet.multitype.Item;

/**
 * A home voices section (id 11) from the server becomes a card row whose horizontal list holds one
 * cell per voice, under the section's title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalVoicesCardProviderTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /**
     * The extend data JSON gives the same id as both voiceId and targetId; only the id and the
     * title vary between voices.
     */
    private static LZModelsPtlbuf.cardSectionItem voice(long id, String title) {
        return LZModelsPtlbuf.cardSectionItem.newBuilder().setTitle(title).setImageUrl("").setAction("")
                .setExtendData("{\"voiceId\":" + id + ",\"targetId\":" + id + "}").build();
    }

    @Test
    public void voicesSectionListsItsVoicesUnderItsTitle() {
        LZModelsPtlbuf.cardSection section = LZModelsPtlbuf.cardSection.newBuilder().setSectionId(11)
                .setHeader(LZModelsPtlbuf.cardSectionHeader.newBuilder().setTitle("Editors Pick"))
                .addItems(voice(9101L, "Card Item Alpha")).addItems(voice(9102L, "Card Item Beta")).build();
        // A section with id 11 must become a PlainCardItem, the type the provider binds.
        Item item = CardSectionFactory.createItem(1L, "recommend", section, 0);
        assertTrue(item instanceof PlainCardItem);

        Application app = RuntimeEnvironment.getApplication();
        // The provider takes a RecycledViewPool in its constructor; a new pool here means no cell
        // views are shared with other tests.
        HorizontalVoicesCardProvider provider = new HorizontalVoicesCardProvider(new RecyclerView.RecycledViewPool());
        HorizontalVoicesCardProvider.HorizontalVoicesViewHolder holder = (HorizontalVoicesCardProvider.HorizontalVoicesViewHolder)
                provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        provider.bindItem(holder, (PlainCardItem) item, 0);
        View card = holder.itemView;
        // The card is measured with UNSPECIFIED height so it settles at its own height; without
        // the layout the list would have no children to read.
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1080, card.getMeasuredHeight());

        // The header title from the section reaches the card's title view.
        assertEquals("Editors Pick", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView voices = card.findViewById(R.id.rv_voices);
        assertEquals(2, voices.getAdapter().getItemCount());
        assertEquals("Card Item Alpha", ((TextView) voices.getChildAt(0).findViewById(R.id.tv_voice_name)).getText().toString());
    }

    @Test
    public void aVoiceCellShowsItsCoverPlaceholderAboveItsNameUnderTheTitle() {
        // Same shape as the section above, with different titles and ids, so the two tests share
        // no data.
        LZModelsPtlbuf.cardSection section = LZModelsPtlbuf.cardSection.newBuilder().setSectionId(11)
                .setHeader(LZModelsPtlbuf.cardSectionHeader.newBuilder().setTitle("Morning Picks"))
                .addItems(voice(9201L, "Feed Voice Alpha")).addItems(voice(9202L, "Feed Voice Beta")).build();
        Application app = RuntimeEnvironment.getApplication();
        HorizontalVoicesCardProvider provider = new HorizontalVoicesCardProvider(new RecyclerView.RecycledViewPool());
        HorizontalVoicesCardProvider.HorizontalVoicesViewHolder holder = (HorizontalVoicesCardProvider.HorizontalVoicesViewHolder)
                provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        provider.bindItem(holder, (PlainCardItem) CardSectionFactory.createItem(1L, "recommend", section, 0), 0);
        View card = holder.itemView;
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1080, card.getMeasuredHeight());

        RecyclerView voices = card.findViewById(R.id.rv_voices);
        View title = card.findViewById(R.id.ctv_title);
        // The title must have a height and the voices list must begin at or below its bottom edge.
        assertTrue(title.getHeight() > 0 && voices.getTop() >= title.getBottom());
        View cell = voices.getChildAt(0);
        View cover = cell.findViewById(R.id.iv_playlist_cover);
        View name = cell.findViewById(R.id.tv_voice_name);
        // The cover must be laid out with a height and carry a background drawable, which is what
        // shows while no image is loaded.
        assertTrue(cover.getHeight() > 0 && cover.getBackground() != null);
        // Within the first cell the name starts below the cover; the second cell's left edge lies
        // at or beyond the first cover's right edge.
        assertTrue(name.getTop() >= cover.getBottom() && voices.getChildAt(1).getLeft() >= cover.getRight());
    }
}
