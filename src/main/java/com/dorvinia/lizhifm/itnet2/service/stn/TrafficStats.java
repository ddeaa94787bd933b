/*
 * Adds per-task timing and byte counts to two samples at once: a running total and the current
 * slot of a rolling history. Callers record task starts and finishes and add end-minus-start
 * durations. report, limited to once a second, logs per-task averages for both and opens a new
 * history slot, keeping at most 60.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

import java.util.Deque;
import java.util.LinkedList;

class TrafficStats {
    static class Sample {
        long taskCount;
        long waitTime;
        long netTime;
        long workTime;
        long allTime;
        long bytesSent;
        long bytesRecv;
    }

    Deque<Sample> history = new LinkedList<>();
    Sample total = new Sample();
    Sample current = new Sample();
    long nextReportTime;

    public TrafficStats() {
        history.add(current);
        nextReportTime = 0;
    }

    /**
     * taskCount rises on start and falls on finish, so it counts unfinished tasks, and the
     * averages in report divide by it.
     */
    public void taskStarted() {
        current.taskCount += 1;
        total.taskCount += 1;
    }

    public void taskFinished() {
        current.taskCount -= 1;
        total.taskCount -= 1;
    }

    public void addWaitTime(long end, long start) {
        long t = end - start;
        current.waitTime += t;
        total.waitTime += t;
    }

    public void addNetTime(long end, long start, long sent, long recv) {
        long t = end - start;
        current.netTime += t;
        current.bytesSent += sent;
        current.bytesRecv += recv;
        total.netTime += t;
        total.bytesSent += sent;
        total.bytesRecv += recv;
    }

    public void addWorkTime(long end, long start) {
        long t = end - start;
        current.workTime += t;
        total.workTime += t;
    }

    public void addAllTime(long end, long start) {
        long t = end - start;
        current.allTime += t;
        total.allTime += t;
    }

    /**
     * Skips when called within a second of the last logged report. It sums all history slots and
     * divides each sum by the summed task count, using 1 when that count is 0: 4 tasks with 200 ms
     * of wait give 50, while 0 tasks leave the raw sum. Totals are averaged the same way, and
     * wifiHash is unused.
     */
    public void report(int wifiHash) {
        long s = NetUtils.getSyncedTimeMillis();
        if (s < nextReportTime) {
            return;
        }
        nextReportTime = s + 1 * 1000;

        long rt, rw, rn, rc, ra, rss, rrs;
        rt = rw = rn = rc = ra = rss = rrs = 0;
        for (Sample t : history) {
            rw += t.waitTime;
            rn += t.netTime;
            rc += t.workTime;
            ra += t.allTime;
            rt += t.taskCount;
            rss += t.bytesSent;
            rrs += t.bytesRecv;
        }

        long rd = (rt == 0 ? 1 : rt);
        rw /= rd;
        rn /= rd;
        rc /= rd;
        ra /= rd;
        rss /= rd;
        rrs /= rd;

        long tt = (total.taskCount == 0 ? 1 : total.taskCount);
        long tw = total.waitTime / tt;
        long tn = total.netTime / tt;
        long tc = total.workTime / tt;
        long ta = total.allTime / tt;
        long tss = total.bytesSent / tt;
        long trs = total.bytesRecv / tt;

        NetUtils.LOGGER.info(
                "Stat:" +
                        "\n\t\ttotal: tasks={},wait={},net={},work={},all={}; sent={}, recv={}" +
                        "\n\t\trecent: tasks={},wait={},net={},work={},all={}; sent={}, recv={},qs={}\n",
                total.taskCount, tw, tn, tc, ta, tss, trs,
                rt, rw, rn, rc, ra, rss, rrs, history.size());

        // After logging, a fresh slot starts; once the history exceeds 60 entries the oldest is
        // dropped.
        current = new Sample();
        history.add(current);
        if (history.size() > 60) {
            history.remove();
        }
    }
}
