/*
 * Checks the multi-seat gift panel in four cases: showing it for a seat, the look of selected and
 * unselected gift cells, the icon placeholder, and tab switching when a group has no gifts. Each
 * gift group is built from protocol builders, turned into a chatRoomGiftGroup bean with copyFrom,
 * and passed to setVoiceRoomGiftGroup. The main looper is then drained so the tabs and pager
 * finish building before any view is read. The helper group builds one titled group from any
 * number of gifts, and panelWithRoseAndMicrophone builds a visible panel with two gifts. The
 * helper byText finds a view by its exact text.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.graphics.ColorUtils;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftGroup;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.socialbusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceMultipleGiftViewTest {

    /**
     * The shared screen setup is applied as a JUnit rule around every test in this class, so no
     * test calls it itself.
     */
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theGiftListsGroupOpensThePanelForASeatUnderItsTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceMultipleGiftView panel = new VoiceMultipleGiftView(activity, null);
        // The panel is hidden first, so the later VISIBLE check shows that show() changed it.
        panel.setVisibility(View.GONE);
        activity.setContentView(panel);
        LZGamePtlbuf.chatRoomGiftGroup group = LZGamePtlbuf.chatRoomGiftGroup.newBuilder().setSelectedIndex(0)
                .setTab(LZGamePtlbuf.chatRoomGiftTab.newBuilder().setTitle("Hot"))
                .addGifts(LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(11).setName("Rose").setGoldCoins(10)).build();

        panel.setVoiceRoomGiftGroup(Collections.singletonList(chatRoomGiftGroup.copyFrom(group)));
        VoiceChatSeat everyone = new VoiceChatSeat();
        // The seat is given only a type, 5, with no user or seat number.
        everyone.type = 5;
        // setSelectedSeat returns the panel, so show() chains directly onto it.
        panel.setSelectedSeat(everyone).show();
        // Drains the main looper so posted tab and pager work finishes before tab 0's custom view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, panel.getVisibility());
        // Tab 0's custom view holds the group title in tv_groupName, and it must read Hot.
        View tab = ((TabLayout) panel.findViewById(R.id.tab)).getTabAt(0).getCustomView();
        assertEquals("Hot", ((TextView) tab.findViewById(R.id.tv_groupName)).getText().toString());
    }

    @Test
    public void theSelectedGiftCellKeepsItsTitleReadableOnItsHighlight() {
        VoiceMultipleGiftView panel = panelWithRoseAndMicrophone();

        TextView rose = (TextView) byText(panel, "Rose");
        TextView microphone = (TextView) byText(panel, "Microphone");
        // The selected cell's background must be a GradientDrawable, and its default colour is
        // taken as the highlight.
        int highlight = ((GradientDrawable) ((View) rose.getParent()).getBackground()).getColor().getDefaultColor();
        // the highlight tells the selected cell from the panel's white, and its title stays readable on it
        assertNull(((View) microphone.getParent()).getBackground());
        assertNotEquals(Color.WHITE, highlight);
        // The unselected cell has no background at all, and the title on the highlight must reach
        // a contrast ratio of at least 3.
        assertTrue(ColorUtils.calculateContrast(rose.getCurrentTextColor(), highlight) >= 3);
    }

    @Test
    public void aGiftCellsIconShowsAPlaceholderTillItsImageLoads() {
        View cell = (View) byText(panelWithRoseAndMicrophone(), "Rose").getParent();

        // The icon must already have a width from layout and a background drawable, although no
        // image has been loaded into it yet.
        View icon = cell.findViewById(R.id.voice_room_gift_thumb_img);
        assertTrue(icon.getWidth() > 0);
        assertNotNull(icon.getBackground());
    }

    @Test
    public void aTapOnATabAfterAGroupWithoutGiftsShowsThatTabsGifts() {
        // visible() makes the activity's window visible, so the panel is laid out and tab clicks
        // go through as they would on screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        VoiceMultipleGiftView panel = new VoiceMultipleGiftView(activity, null);
        activity.setContentView(panel);
        // A one-element array lets the anonymous listener store the clicked gift, because a
        // captured local must be effectively final.
        VoiceChatRoomGift[] chosen = new VoiceChatRoomGift[1];
        panel.setOnRoomGiftClickListener(new VoiceMultipleGiftView.OnRoomGiftClickListener() {
            @Override
            public void onRoomGiftClick(VoiceChatRoomGift gift, int orderCount) {
                chosen[0] = gift;
            }

            @Override
            public void onRoomGiftSend(VoiceChatSeat seat) {
            }
        });
        // the gift list (op 4173) opens with a group that has no gifts, so it gets no tab
        panel.setVoiceRoomGiftGroup(Arrays.asList(group("Free"),
                group("Hot", LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(11).setName("Rose")),
                group("Lux", LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(21).setName("Crown"))));
        // After idling, the tabs hold Hot at position 0 and Lux at position 1, because the Free
        // group without gifts gets no tab.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = panel.findViewById(R.id.tab);

        // Clicking tab 1's custom view must select tab 1, move the pager to page 1, and report
        // Crown through onRoomGiftClick. This shows that tab positions, pager pages and gift
        // callbacks line up after the empty group is skipped.
        tabs.getTabAt(1).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) panel.findViewById(R.id.voice_pager)).getCurrentItem());
        assertEquals("Crown", chosen[0].name);
    }

    /**
     * Builds one group with the given title and selectedIndex 0; calling it with no gifts gives an
     * empty group, which is how the Free group is made.
     */
    private static chatRoomGiftGroup group(String title, LZGamePtlbuf.voiceChatRoomGift.Builder... gifts) {
        LZGamePtlbuf.chatRoomGiftGroup.Builder group = LZGamePtlbuf.chatRoomGiftGroup.newBuilder().setSelectedIndex(0)
                .setTab(LZGamePtlbuf.chatRoomGiftTab.newBuilder().setTitle(title));
        // Each builder is added as given, so the gift order in the group follows the argument
        // order.
        for (LZGamePtlbuf.voiceChatRoomGift.Builder gift : gifts) {
            group.addGifts(gift);
        }
        return chatRoomGiftGroup.copyFrom(group.build());
    }

    /** The panel as the room fills it from the gift list (op 4173): one group, Rose selected. */
    private static VoiceMultipleGiftView panelWithRoseAndMicrophone() {
        // visible() makes the window visible, so the gift cells are measured and laid out; the
        // icon width check depends on this.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        VoiceMultipleGiftView panel = new VoiceMultipleGiftView(activity, null);
        activity.setContentView(panel);
        LZGamePtlbuf.chatRoomGiftGroup group = LZGamePtlbuf.chatRoomGiftGroup.newBuilder().setSelectedIndex(0)
                .setTab(LZGamePtlbuf.chatRoomGiftTab.newBuilder().setTitle("Hot"))
                .addGifts(LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(11).setName("Rose").setGoldCoins(10).setThumbUrl("http://127.0.0.1/g11.png"))
                .addGifts(LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(12).setName("Microphone").setGoldCoins(99)).build();

        panel.setVoiceRoomGiftGroup(Collections.singletonList(chatRoomGiftGroup.copyFrom(group)));
        // The main looper is drained so the gift cells exist before byText searches for them.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none does. contentEquals compares against the CharSequence directly.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
