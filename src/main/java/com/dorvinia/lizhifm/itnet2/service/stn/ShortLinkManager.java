package com.dorvinia.lizhifm.itnet2.service.stn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The short-link side of the dispatcher. Tasks go over the long link only, so it keeps the traffic
 * reported by the long link and the send count of a task.
 */
public class ShortLinkManager implements NetReporter {
    static final Logger LOG = LoggerFactory.getLogger(ShortLinkManager.class);

    protected int retryCount = 2;
    protected long totalBytes;
    protected long totalCost;
    protected int failures;

    public ShortLinkManager(StnCallback callback) {
    }

    /**
     * An empty cgi with -1 bytes reports a read-write timeout.
     */
    @Override
    public void report(String cgiPath, int bytes, long costMillis) {
        if (bytes < 0) {
            failures++;
        } else {
            totalBytes += bytes;
            totalCost += costMillis;
        }
        LOG.debug("report cgi={}, bytes={}, cost={}, totalBytes={}, failures={}", cgiPath, bytes, costMillis, totalBytes, failures);
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Called when the network is enabled again: the failure count starts over.
     */
    public void resume() {
        failures = 0;
    }
}
