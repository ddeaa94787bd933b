package com.dorvinia.lizhifm.livebusiness.funmode.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;

import java.util.Arrays;

/**
 * The combo rules of fun-mode gift effects: a combo hit is shown once, only when its total grows,
 * and the polling version is the newest effect received for the live.
 */
public class FunModeHelperTest {

    @Test
    public void comboHitIsShownOnceAndOnlyWhenItsTotalGrows() {
        FunModeHelper helper = new FunModeHelper();
        assertEquals(0, helper.getLastSum(5L));
        assertTrue(helper.checkRepeatEffect(5L, 10));
        assertFalse(helper.checkRepeatEffect(5L, 10));
        assertFalse(helper.shouldMerge(5L, 8));
        assertTrue(helper.shouldMerge(5L, 20));
        helper.recordSum(5L, 20);
        assertEquals(20, helper.getLastSum(5L));
        assertTrue(helper.checkRepeatEffect(6L, 1));
    }

    @Test
    public void versionIsTheNewestEffectOfTheLive() {
        FunModeHelper helper = new FunModeHelper();
        assertEquals(0L, helper.getGiftEffectsVersion(1L));
        helper.setGiftEffects(1L, Arrays.asList(
                LZModelsPtlbuf.liveGiftEffect.newBuilder().setTimestamp(30L).build(),
                LZModelsPtlbuf.liveGiftEffect.newBuilder().setTimestamp(70L).build()));
        assertEquals(70L, helper.getGiftEffectsVersion(1L));
        assertEquals(0L, helper.getGiftEffectsVersion(2L));
    }
}
