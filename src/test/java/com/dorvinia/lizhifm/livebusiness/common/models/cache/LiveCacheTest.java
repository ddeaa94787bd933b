/*
 * Checks the room cache that the live screens read. A server live is merged into the already
 * cached bean, and state updates report whether they changed anything. User-to-live links and
 * performance ids are kept separately per id. Each test uses its own new LiveCache, so no state is
 * shared between them.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;

/**
 * The room cache that the live screens read: a live from the server merges into the cached bean,
 * state pushes report whether they changed anything, and the user-to-live link and performance id
 * are kept apart per id.
 */
public class LiveCacheTest {

    /**
     * Builds a minimal server live with only the id, state and name set.
     */
    private static LZModelsPtlbuf.live live(long id, int state, String name) {
        return LZModelsPtlbuf.live.newBuilder().setId(id).setState(state).setName(name).build();
    }

    @Test
    public void serverLiveMergesIntoTheCachedBean() {
        LiveCache cache = new LiveCache();
        cache.save(live(11L, 1, "first"));
        Live cached = cache.getLive(11L);
        assertEquals("first", cached.name);
        cache.save(live(11L, 1, "renamed"));
        // Saving an id that is already cached updates the existing Live object in place, so any
        // reference already held sees the new name.
        assertSame(cached, cache.getLive(11L));
        assertEquals("renamed", cached.name);
        cache.removeLive(11L);
        assertNull(cache.getLive(11L));
    }

    @Test
    public void stateUpdateReportsOnlyAChange() {
        LiveCache cache = new LiveCache();
        // updateState returns false for an id that is not cached and for a state equal to the
        // current one; only a real change returns true and is written.
        assertFalse(cache.updateState(12L, 1));
        cache.save(live(12L, 1, "room"));
        assertFalse(cache.updateState(12L, 1));
        assertTrue(cache.updateState(12L, -1));
        assertEquals(-1, cache.getLive(12L).state);
        // updateLiveState also stores the stream address, which is read back from lowStreamFile.
        cache.updateLiveState(12L, 1, "rtmp://stream/12");
        assertEquals("rtmp://stream/12", cache.getLive(12L).lowStreamFile);
    }

    @Test
    public void userLinkAndPerformanceIdAreKeptPerId() {
        LiveCache cache = new LiveCache();
        // User 7 is linked to live 13; after clearUserLive the lookup falls back to 0.
        cache.saveUserLive(7L, live(13L, 1, "room"));
        assertEquals(13L, cache.getUserLiveId(7L));
        cache.clearUserLive(7L);
        assertEquals(0L, cache.getUserLiveId(7L));
        cache.savePerformanceId(13L, "p-1");
        // getPublicInfo returns the performance id saved for a live id, and null for an id never
        // saved.
        assertEquals("p-1", cache.getPublicInfo(13L));
        assertNull(cache.getPublicInfo(14L));
    }
}
