/*
 * Checks that a per-trend cache merges two pages of forwards into one list ordered newest first. A
 * share repeated across pages is dropped, while a different share made at the same time is kept.
 * The oldest creation time is recorded as the point to load more from, and clearing the trend
 * empties both the list and that time.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.cache;

import android.app.Application;

import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortedTrendCacheTest {

    /**
     * Builds a share from the protocol message with only its creation time and content set.
     */
    private static TrendShare share(int time, String content) {
        return new TrendShare(LZModelsPtlbuf.trendShare.newBuilder().setCreateTime(time).setContent(content).build());
    }

    @Test
    public void forwardsOfATrendComeNewestFirstAndKeepTheOldestTimeForLoadingMore() {
        AppContext.init(RuntimeEnvironment.getApplication());
        SortedTrendCache cache = SortedTrendCache.getInstance();
        cache.putTrends(7L, Arrays.asList(share(200, "a"), share(500, "b")));
        // the next page repeats b and brings another forward made at the same time
        cache.putTrends(7L, Arrays.asList(share(300, "c"), share(500, "b"), share(500, "same time")));

        // Trace: the times 500, 500, 300 and 200 sort descending, and b keeps its place ahead of
        // the later-stored share with the same time. The oldest time, 200 from a, becomes the
        // load-more time.
        List<TrendShare> shares = cache.getTrends(7L);
        assertEquals(4, shares.size());
        assertEquals("b", shares.get(0).content);
        assertEquals("same time", shares.get(1).content);
        assertEquals("c", shares.get(2).content);
        assertEquals("a", shares.get(3).content);
        assertEquals(200L, TrendTimePrefs.getForwardLoadMoreTime(7L));

        cache.clear(7L);
        assertTrue(cache.getTrends(7L).isEmpty());
        assertEquals(0L, TrendTimePrefs.getForwardLoadMoreTime(7L));
    }
}
