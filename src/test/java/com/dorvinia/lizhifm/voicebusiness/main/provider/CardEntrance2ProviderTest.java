/*
 * Turns a server section with id 21 and two entrances into a row card through CardSectionFactory,
 * binds it with a fresh provider view holder and checks the entrance slots. Only texts and
 * visibility are read, so the row is never measured.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.card.CardSectionFactory;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowCardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import me.drakeet.multitype.Item;

/**
 * A home entrance section (id 21) from the server becomes a row card whose entrances fill the
 * first slots of the entrance row; the unused slots stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardEntrance2ProviderTest {

    /**
     * Every entrance carries the same action JSON with type 1; only the title differs between
     * them.
     */
    private static LZModelsPtlbuf.cardSectionItem entrance(String title) {
        return LZModelsPtlbuf.cardSectionItem.newBuilder().setTitle(title).setImageUrl("")
                .setAction("{\"type\":1}").build();
    }

    @Test
    public void entranceSectionFillsItsSlotsInOrder() {
        LZModelsPtlbuf.cardSection section = LZModelsPtlbuf.cardSection.newBuilder().setSectionId(21)
                .addItems(entrance("Rank")).addItems(entrance("Radio")).build();
        // The factory must produce a RowCardItem for this section id, or the bind below would fail
        // on its cast.
        Item item = CardSectionFactory.createItem(1L, "recommend", section, 3);
        assertTrue(item instanceof RowCardItem);

        Application app = RuntimeEnvironment.getApplication();
        CardEntrance2Provider provider = new CardEntrance2Provider();
        CardEntrance2Provider.ViewHolder holder = (CardEntrance2Provider.ViewHolder)
                provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        // Binds at adapter position 0 directly, with no RecyclerView involved.
        provider.bindItem(holder, (RowCardItem) item, 0);

        View row = holder.itemView;
        assertEquals("Rank", ((TextView) row.findViewById(R.id.tv_entrance_title_1)).getText().toString());
        assertEquals("Radio", ((TextView) row.findViewById(R.id.tv_entrance_title_2)).getText().toString());
        // With two entrances, slot 2 is shown while slots 3 and 4 are GONE, so they take no space
        // in the row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_entrance_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_entrance_3).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_entrance_4).getVisibility());
    }
}
