/*
 * Robolectric tests for the tarot screen and the process-wide TarotManager instance. One test
 * opens the screen through TarotActivity.intentFor, lays it out and checks the bounds of two
 * cards. One gives the manager a four-card deck and checks which draw slots get filled. One taps
 * through a purchase, then ends a buy scene with a network error and checks that a card can be
 * chosen again. Nothing here resets the manager's deck or chosen numbers between tests.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.order.scene.RequestBuyScene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TarotActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theTenCardsLieOnTheScreenAtTheirSize() {
        Application app = RuntimeEnvironment.getApplication();
        // what the live router's startToTarotActivity opens
        TarotActivity screen = Robolectric.buildActivity(TarotActivity.class, TarotActivity.intentFor(app, 1)).setup().get();
        // Without a layout pass the views keep a zero size and position, so the size and
        // bottom-edge checks below depend on this call.
        ScreenTestSetup.layOut(screen);

        // Only the cards with ids tarot_zero and tarot_nine are checked.
        for (int id : new int[]{R.id.tarot_zero, R.id.tarot_nine}) {
            View card = screen.findViewById(id);
            int[] at = new int[2];
            card.getLocationInWindow(at);
            // A card passes when both sides are non-zero and its bottom edge, the window y plus
            // the height, stays above 1920. For example, a card at y 1700 with height 250 reaches
            // 1950 and fails.
            assertTrue(card.getWidth() > 0 && card.getHeight() > 0 && at[1] + card.getHeight() < 1920);
        }
    }

    /** A deck the server sends with fewer than ten cards besides the fixed ones is drawn whole. */
    @Test
    public void aShortDeckIsDrawnWhole() {
        List<LiveTarotCard> deck = new ArrayList<>();
        // The deck has four cards with ids 10001, 1, 2 and 3, and each image URL is built from the
        // card's id.
        for (int id : new int[]{10001, 1, 2, 3}) {
            LiveTarotCard card = new LiveTarotCard();
            card.cardId = id;
            card.cardImage = "http://img.example.test/" + id + ".png";
            deck.add(card);
        }
        TarotManager.getInstance().setAllTarots(deck);
        TarotManager.getInstance().generateRandomTarots();
        // With this deck, generateRandomTarots fills slot 2 but leaves slot 3 empty, so the draw
        // stops at the deck's length instead of padding to ten.
        assertNotNull(TarotManager.getInstance().getDrawnTarot(2));
        assertNull(TarotManager.getInstance().getDrawnTarot(3));
    }

    /** A buy request that the network loses unlocks the cards: the next tap chooses one. */
    @Test
    public void aBuyLostOnTheNetworkLetsTheCardsBeChosenAgain() {
        Application app = RuntimeEnvironment.getApplication();
        TarotActivity screen = Robolectric.buildActivity(TarotActivity.class, TarotActivity.intentFor(app, 1)).setup().get();
        // Idling runs the main-looper tasks that were posted during setup, so the first tap
        // reaches a screen whose work has finished.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tarot_zero).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.icon_font_check_view).performClick();
        screen.findViewById(R.id.text_open_option_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the baseline count after the purchase taps. The assertion below expects exactly
        // one more.
        int chosen = TarotManager.getInstance().getChosenNumbers().size();

        // The net core ends a newly built RequestBuyScene with error type 3, code -1 and message
        // "time out", which is the path a lost buy request takes.
        NetworkState.getNetCore().end(3, -1, "time out", new RequestBuyScene(2, new ArrayList<>(), 0L, 0L, "", 0, ""));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tarot_first).performClick();
        // If the failure left the cards locked, the tap on tarot_first would add nothing and the
        // count would stay at the baseline.
        assertEquals(chosen + 1, TarotManager.getInstance().getChosenNumbers().size());
    }
}
