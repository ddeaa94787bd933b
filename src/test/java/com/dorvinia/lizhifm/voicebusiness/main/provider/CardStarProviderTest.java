/*
 * Binds a stars section with id 4 and three entries through the star provider, lays the card out
 * at 1080 px wide and reads the grid's cells. The last entry must become the more cell, with its
 * marker image visible, and the adapter's count must match the number of entries.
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
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A home stars section (id 4) shorter than the grid's eight cells: one cell per entry, the
 * server's last entry being the "more" cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardStarProviderTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /**
     * Each entry differs only by its title; no action is set.
     */
    private static LZModelsPtlbuf.cardSectionItem entry(String title) {
        return LZModelsPtlbuf.cardSectionItem.newBuilder().setTitle(title).setImageUrl("").setAction("").build();
    }

    @Test
    public void aShortStarsSectionEndsWithItsMoreEntry() {
        LZModelsPtlbuf.cardSection section = LZModelsPtlbuf.cardSection.newBuilder().setSectionId(4)
                .addItems(entry("Star Alpha")).addItems(entry("Star Beta")).addItems(entry("All Stars")).build();
        Application app = RuntimeEnvironment.getApplication();
        CardStarProvider provider = new CardStarProvider();
        CardStarProvider.CardStarHolder holder = (CardStarProvider.CardStarHolder)
                provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        // The factory output is cast straight to RowSpacedCardItemV3, so a section id mapped to
        // another type fails here.
        provider.bindItem(holder, (RowSpacedCardItemV3) CardSectionFactory.createItem(1L, "recommend", section, 0), 0);
        View card = holder.itemView;
        // UNSPECIFIED height lets the card take its natural height, and the following layout makes
        // the grid create child cells.
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1080, card.getMeasuredHeight());

        RecyclerView grid = card.findViewById(R.id.srv_card_star);
        // Three entries give three cells, fewer than the grid's eight, and no empty cells pad the
        // rest.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Star Beta", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_star_name)).getText().toString());
        // Index 2 is the last of the three entries, All Stars, so the more cell takes the place of
        // the server's last entry.
        View more = grid.getChildAt(2);
        assertEquals("All Stars", ((TextView) more.findViewById(R.id.tv_star_name)).getText().toString());
        assertTrue(more.findViewById(R.id.img_more_star).getVisibility() == View.VISIBLE);
    }
}
