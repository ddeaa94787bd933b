/*
 * Singleton with a private constructor that writes a batch of property messages into LiveCache's
 * Live objects in place. It holds the cache instance's monitor for the whole batch, the same one
 * LiveCache's synchronized methods use, so no other cache call runs in the middle of the batch.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * Applies the live properties that a lives sync brings (listeners, state, name, times) to the
 * lives LiveCache holds; lives not cached are left out.
 */
public class LivePropertiesManager {

    private static final LivePropertiesManager instance = new LivePropertiesManager();

    public static LivePropertiesManager getInstance() {
        return instance;
    }

    private LivePropertiesManager() {
    }

    public void updateProperties(List<LZModelsPtlbuf.liveProperty> properties) {
        if (properties == null) {
            return;
        }
        LiveCache cache = LiveCache.getInstance();
        // getLive is synchronized on this same object; Java monitors are reentrant, so calling it
        // inside this block does not deadlock.
        synchronized (cache) {
            for (LZModelsPtlbuf.liveProperty property : properties) {
                Live live = cache.getLive(property.getId());
                if (live != null) {
                    // All five fields are overwritten together from the message; there is no
                    // per-field check.
                    live.totalListeners = property.getTotalListeners();
                    live.state = property.getState();
                    live.name = property.getName();
                    live.startTime = property.getStartTime();
                    live.endTime = property.getEndTime();
                }
            }
        }
    }
}
