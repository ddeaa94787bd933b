/*
 * Drives LiveEffectPresenter with GiftRepeatEvents posted on the default EventBus and reads back
 * what its effect layer shows. The presenter hands out its layer view through the BaseCallback
 * given to initEffectView. The tests advance the main looper in 16 ms steps so each effect's
 * timers run. They check filtering by room, gating by fun mode, ordering by weight, and that stale
 * copies of a queued combo are ignored. Each test ends with onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeReceiveComponent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftRepeatEvent;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.time.Duration;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * In fun mode the room's combo gifts play on the effect layer one at a time, highest weight
 * first, each with the hits of its round; outside fun mode, and for other rooms, nothing plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEffectPresenterTest {

    /**
     * Each effect has one repeat step and a sum, and the layer shows the sender name followed by
     * "x" and the sum: sender "high" with sum 4 shows "high x4".
     */
    private static LZModelsPtlbuf.liveGiftEffect effect(long liveId, long transactionId, long weight, int sum, String sender) {
        return LZModelsPtlbuf.liveGiftEffect.newBuilder()
                .setLiveId(liveId)
                .setTransactionId(transactionId)
                .setWeight(weight)
                .setLiveGiftEffectResource(LZModelsPtlbuf.liveGiftEffectResource.newBuilder().setSenderName(sender))
                .setLiveGiftRepeatEffect(LZModelsPtlbuf.liveGiftRepeatEffect.newBuilder().setStep(1).setSum(sum))
                .build();
    }

    /**
     * Reads the second child of the layer's first child, so this depends on the layout of the
     * layer's view tree.
     */
    private static String shownText(View layer) {
        ViewGroup content = (ViewGroup) ((ViewGroup) layer).getChildAt(0);
        return ((TextView) content.getChildAt(1)).getText().toString();
    }

    /**
     * Each tick is 16 ms, roughly one display frame, so 6000 ms is 375 ticks.
     */
    private static void runFor(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Captures the layer from the callback into layer[0], then sets room 7, the only room whose
     * effects the tests expect to play.
     */
    private static LiveEffectPresenter startInRoom7(final View[] layer) {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        LiveEffectPresenter presenter = new LiveEffectPresenter();
        presenter.init(app);
        presenter.initEffectView(new FrameLayout(app), new BaseCallback() {
            @Override
            public void onResponse(Object view) {
                layer[0] = (View) view;
            }
        });
        presenter.updateLiveId(7L);
        return presenter;
    }

    @Test
    public void funModeGiftsPlayOneAtATimeHighestWeightFirst() {
        View[] layer = new View[1];
        LiveEffectPresenter presenter = startInRoom7(layer);
        FunModeReceiveComponent.IView effectView = (FunModeReceiveComponent.IView) layer[0];

        // Before setFunMode(true), even a gift for room 7 is ignored and the layer stays hidden.
        EventBus.getDefault().post(new GiftRepeatEvent(Arrays.asList(effect(7L, 8801L, 10L, 3, "early"))));
        assertFalse(effectView.isVisable());

        presenter.setFunMode(true);
        // The room 8 effect has the highest weight, 99, but belongs to another room; of the two
        // room 7 effects, weight 50 plays first.
        EventBus.getDefault().post(new GiftRepeatEvent(Arrays.asList(
                effect(7L, 8802L, 5L, 2, "low"), effect(7L, 8803L, 50L, 4, "high"), effect(8L, 8804L, 99L, 1, "other"))));
        assertTrue(effectView.isVisable());
        assertEquals("high x4", shownText(layer[0]));

        // After 6 s the first effect has ended and the text already shows "low x2", while
        // isVisable reports false.
        runFor(6000);
        assertEquals("low x2", shownText(layer[0]));
        assertFalse(effectView.isVisable());
        presenter.onDestroy();
    }

    @Test
    public void staleRepeatsOfAQueuedComboAreAllDropped() {
        View[] layer = new View[1];
        LiveEffectPresenter presenter = startInRoom7(layer);
        presenter.setFunMode(true);
        EventBus.getDefault().post(new GiftRepeatEvent(Arrays.asList(
                effect(7L, 8811L, 50L, 4, "high"), effect(7L, 8812L, 5L, 2, "queued").toBuilder().setTimestamp(100L).build())));
        assertEquals("high x4", shownText(layer[0]));

        // two older copies of the queued combo arrive together
        EventBus.getDefault().post(new GiftRepeatEvent(Arrays.asList(
                effect(7L, 8812L, 10L, 6, "stale").toBuilder().setTimestamp(90L).build(),
                effect(7L, 8812L, 10L, 8, "stale").toBuilder().setTimestamp(95L).build())));
        // Both later copies of 8812 carry timestamps 90 and 95, older than 100, so neither
        // replaces the queued one: after the first effect ends, the layer shows "queued x2", not
        // x6 or x8.
        runFor(6000);
        assertEquals("queued x2", shownText(layer[0]));
        presenter.onDestroy();
    }
}
