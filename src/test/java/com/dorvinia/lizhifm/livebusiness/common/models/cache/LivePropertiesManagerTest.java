/*
 * Checks that a lives sync updates lives already in the cache and skips those that are not.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.Arrays;

import org.junit.Test;

/**
 * A lives sync brings each live's current properties; the room data the live screens hold follows
 * them, and lives that were never cached are not added.
 */
public class LivePropertiesManagerTest {

    @Test
    public void syncedPropertiesUpdateTheCachedLive() {
        // This is the shared LiveCache singleton, so the test removes 501 at the end to leave no
        // state behind for other tests.
        LiveCache.getInstance().save(LZModelsPtlbuf.live.newBuilder().setId(501L).setState(0).setName("before").build());
        // Live 502 was never cached; updateProperties must skip it rather than create it, as the
        // final null check shows.
        LivePropertiesManager.getInstance().updateProperties(Arrays.asList(
                LZModelsPtlbuf.liveProperty.newBuilder().setId(501L).setState(1).setName("now live")
                        .setTotalListeners(77).setStartTime(1000L).setEndTime(2000L).build(),
                LZModelsPtlbuf.liveProperty.newBuilder().setId(502L).setState(1).build()));
        // Every synced field, namely state, name, total listeners, start time and end time, is
        // copied onto the cached bean.
        Live live = LiveCache.getInstance().getLive(501L);
        assertEquals(1, live.state);
        assertEquals("now live", live.name);
        assertEquals(77, live.totalListeners);
        assertEquals(1000L, live.startTime);
        assertEquals(2000L, live.endTime);
        assertNull(LiveCache.getInstance().getLive(502L));
        LiveCache.getInstance().removeLive(501L);
    }
}
