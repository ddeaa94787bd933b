/*
 * Unit-tests the PlayOrderManager singleton: how switching cycles the order types, how the FM mode
 * holds the user's order aside and gives it back, and how order 1 flips the list direction. The
 * instance is shared, so setUp leaves FM mode and resets the order to 0 before each test.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class PlayOrderManagerTest {

    /**
     * INSTANCE keeps its state between tests, which is why setUp resets it.
     */
    private final PlayOrderManager manager = PlayOrderManager.INSTANCE;

    @Before
    public void setUp() {
        // Leaving FM mode first keeps the setPlayOrder(0) call below from being undone by an FM
        // order left over from an earlier test.
        manager.backFromFMPlayOrder();
        manager.setPlayOrder(0);
    }

    @Test
    public void switchGoesThroughTheOrdersAndBackToSequential() {
        // From 0, each switch moves 0 to 4 to 2 to 3 and back to 0; order 1 is not in this cycle.
        int[] expected = {4, 2, 3, 0};
        for (int type : expected) {
            manager.switchToNextPlayOrder();
            assertEquals(type, manager.getCurrentPlayOrderType());
        }
        manager.setPlayOrder(1);
        // From order 1, a switch goes straight to 0.
        manager.switchToNextPlayOrder();
        assertEquals(0, manager.getCurrentPlayOrderType());
    }

    @Test
    public void fmPlaylistPlaysInSequenceAndGivesBackTheUsersOrder() {
        manager.setPlayOrder(3);
        manager.switchToFMPlayOrder();
        // A second switch to FM must not overwrite the saved order 3 with FM's own order 0.
        manager.switchToFMPlayOrder();
        assertEquals(0, manager.getCurrentPlayOrderType());
        List<Long> ids = Arrays.asList(1L, 2L, 3L);
        // In FM mode the next id after 2 in [1, 2, 3], going forward, is 3.
        assertEquals(3L, manager.getCurrentPlayOrder().getNextVoiceId(ids, 2L, true));
        manager.backFromFMPlayOrder();
        assertEquals(3, manager.getCurrentPlayOrderType());
    }

    @Test
    public void reverseOrderTurnsTheListDirection() {
        assertTrue(manager.orderCondition(true));
        manager.setPlayOrder(1);
        // Order 1 flips orderCondition: true gives false and false gives true, where order 0 gave
        // true for true.
        assertFalse(manager.orderCondition(true));
        assertTrue(manager.orderCondition(false));
    }
}
