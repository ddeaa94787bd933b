package com.dorvinia.lizhifm.itnet2.service.stn;

/**
 * Told of each finished exchange (cgi, bytes moved, time taken); gives the number of sends a task
 * gets.
 */
public interface NetReporter {
    void report(String cgiPath, int bytes, long costMillis);

    int getRetryCount();
}
