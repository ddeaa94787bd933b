/*
 * run() loops over tries of download(), which asks firstMissing where to begin, opens a ranged
 * request and hands the stream to copy(). copy writes each chunk, records it through recordWritten
 * and reports progress. The per-file maps are static and locked on the class, so every task
 * writing the same file sees the others' progress. Cancel, disk and request errors end the task at
 * once; timeouts, IO errors and 403 are retried after a growing pause. The listener hears success
 * or failure, and the task always removes itself from the TaskScheduler.
 */
package com.dorvinia.audio.player.conn;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.audio.player.event.CdnUrlTaskStartEvent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a programme over HTTP from a byte offset to its end, writing each byte at its place in the file,
 * and tries again from where it stopped, up to three times. The parts of each file already written are
 * remembered, so a download asked from a written part starts at the first byte still missing, and one of a
 * file that is all there finishes at once.
 */
public class HttpConnectionTask extends SplitTask {
    /**
     * Retries after the first try, so at most four tries in all.
     */
    private static final int MAX_RETRY = 3;
    /**
     * Bytes between two buffer-progress reports, 32768.
     */
    private static final long NOTIFY_STEP = 32 * 1024;

    private final Context context;
    private final String filePath;
    private final SplitCallbackListener listener;
    private final NeedCheckNetworkInterface needCheckNetwork;
    /**
     * The next byte to fetch and write. It moves to the first missing byte before each try and
     * advances with each chunk.
     */
    private long position;

    /** For each file: its size, and the written parts as [start, end) pairs in order. */
    private static final java.util.Map<String, long[]> totals = new java.util.HashMap<>();
    private static final java.util.Map<String, java.util.List<long[]>> written = new java.util.HashMap<>();

    /**
     * Adds [start, end) to the file's parts, sorts them by start and merges overlapping or
     * touching parts, so [0,100) plus [100,250) become [0,250). A total of 0 or less leaves the
     * known size unchanged.
     */
    private static synchronized void recordWritten(String file, long start, long end, long total) {
        if (total > 0) {
            totals.put(file, new long[]{total});
        }
        java.util.List<long[]> parts = written.get(file);
        if (parts == null) {
            parts = new java.util.ArrayList<>();
            written.put(file, parts);
        }
        parts.add(new long[]{start, end});
        java.util.Collections.sort(parts, new java.util.Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        java.util.List<long[]> merged = new java.util.ArrayList<>();
        for (long[] p : parts) {
            long[] last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && p[0] <= last[1]) {
                last[1] = Math.max(last[1], p[1]);
            } else {
                merged.add(new long[]{p[0], p[1]});
            }
        }
        written.put(file, merged);
    }

    /** Forgets what was written to the file, which was deleted. */
    public static synchronized void forget(String file) {
        totals.remove(file);
        written.remove(file);
    }

    /** The first byte still missing from the position on, else from the start; -1 when the file is all there. */
    static synchronized long firstMissing(String file, long from) {
        long[] total = totals.get(file);
        java.util.List<long[]> parts = written.get(file);
        // Nothing is known about the file, so downloading starts where asked.
        if (total == null || parts == null) {
            return from;
        }
        long pos = from;
        // The parts are sorted and merged, so one pass skips past the written part that holds pos,
        // if there is one.
        for (long[] p : parts) {
            if (p[0] <= pos && pos < p[1]) {
                pos = p[1];
            }
        }
        if (pos < total[0]) {
            return pos;
        }
        // Past the end, it looks again from byte 0 once; from == 0 stops the recursion. With size
        // 1000 and parts [0,300) and [500,1000), asking from 600 reaches 1000, then from 0 gives
        // 300; with [0,1000) alone it gives -1.
        return from == 0 ? -1 : firstMissing(file, 0);
    }

    public HttpConnectionTask(Context context, ConnectionRequest request, long startPos, String filePath,
                              SplitCallbackListener listener, NeedCheckNetworkInterface needCheckNetwork) {
        super(request);
        this.context = context;
        // A negative start is taken as 0.
        this.position = Math.max(0, startPos);
        this.filePath = filePath;
        this.listener = listener;
        this.needCheckNetwork = needCheckNetwork;
    }

    private Bundle status(int retry, int error) {
        Bundle b = new Bundle();
        b.putInt("retry", retry);
        b.putInt("error", error);
        return b;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        int retry = 0;
        try {
            while (true) {
                // Checked before every try: when the check is asked for and Wi-Fi is not
                // connected, the task ends as cancelled.
                if (needCheckNetwork != null && needCheckNetwork.needCheckNetwork()
                        && !NetworkUtils.isWifiConnected(context)) {
                    finishWithError(ERR_CANCEL, 0, retry);
                    return;
                }
                int[] error = download();
                if (error == null) {
                    endTime = System.currentTimeMillis();
                    listener.notifyFinish(this, 0, 0, status(retry, 0));
                    return;
                }
                // retry is counted up before the test, so the fourth failure makes it 4, which
                // exceeds 3 and ends the task.
                if (error[0] == ERR_CANCEL || error[0] == ERR_DISK || error[0] == ERR_REQUEST || ++retry > MAX_RETRY) {
                    finishWithError(error[0], error[1], retry);
                    return;
                }
                listener.notifyRetryCount(this, retry);
                // Waits 1, then 2, then 3 seconds; an interrupt during the wait ends the task as
                // cancelled.
                Thread.sleep(1000L * retry);
            }
        } catch (InterruptedException e) {
            finishWithError(ERR_CANCEL, 0, retry);
        } finally {
            // Runs on success, error and interrupt alike.
            TaskScheduler.getInstance().removeTask(this);
        }
    }

    private void finishWithError(int errType, int errCode, int retry) {
        endTime = System.currentTimeMillis();
        listener.notifyError(this, errType, errCode, status(retry, errType));
    }

    /** One try from the current position; null when the file is complete, else the error type and code. */
    private int[] download() throws InterruptedException {
        // Blocks while paused; a cancel during the wait ends the try.
        if (!waitWhilePaused()) {
            return new int[]{ERR_CANCEL, 0};
        }
        long missing = firstMissing(filePath, position);
        if (missing < 0) {
            return null;
        }
        // Skips bytes that an earlier try or another task already wrote.
        position = missing;
        listener.notifyConnectStep(this, 1);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.getMethod());
            String range = "bytes=" + position + "-";
            // Written into the request's own headers, so the Range is replaced on each try and
            // sent with the other headers below.
            request.getHeaders().put("Range", range);
            URL target = new URL(request.getUrl());
            EventBus.getDefault().post(new CdnUrlTaskStartEvent(request.getUrl(), target.getHost(), range));
            for (java.util.Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            int code = conn.getResponseCode();
            // The URL the connection ended at after any redirects it followed.
            finalUrl = conn.getURL().toString();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // 403 becomes ERR_CDN_AUTH, which run() retries. Any other status besides 200 and
                // 206 is ERR_REQUEST and ends the task.
                return new int[]{code == 403 ? ERR_CDN_AUTH : ERR_REQUEST, code};
            }
            listener.notifyConnectStep(this, 2);
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 carries the whole file from byte 0, so writing restarts there.
                position = 0;
            }
            long length = conn.getContentLength();
            // Full size is the offset plus the body, so starting from 600 with 400 bytes gives
            // 1000. A missing Content-Length gives -1, which is neither reported nor recorded.
            long total = length < 0 ? -1 : position + length;
            if (total > 0) {
                listener.notifyTotalSize(this, total);
            }
            return copy(conn.getInputStream(), total);
        } catch (SocketTimeoutException e) {
            return new int[]{ERR_TIMEOUT, 0};
        } catch (IOException e) {
            LogUtils.warn("HttpConnectionTask %s: %s", request.getUrl(), e.toString());
            return new int[]{ERR_IO, 0};
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private int[] copy(InputStream in, long total) throws IOException, InterruptedException {
        RandomAccessFile file;
        try {
            file = new RandomAccessFile(filePath, "rw");
            // Writes at the offset, so each range lands in its place whatever order the file was
            // filled in.
            file.seek(position);
        } catch (IOException e) {
            in.close();
            // The stream is closed here because the finally below is not reached when the file
            // can't open.
            return new int[]{ERR_DISK, 0};
        }
        try {
            byte[] buf = new byte[8192];
            long lastNotified = position;
            boolean first = true;
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked after each read, so a pause holds the chunk just read until resumed, and
                // a cancel drops it.
                if (!waitWhilePaused()) {
                    return new int[]{ERR_CANCEL, 0};
                }
                try {
                    file.write(buf, 0, n);
                } catch (IOException e) {
                    return new int[]{ERR_DISK, 0};
                }
                // Recorded only after the write succeeds, so only bytes on disk count as written.
                recordWritten(filePath, position, position + n, total);
                position += n;
                if (first) {
                    first = false;
                    // Step 3 means the first data is written; steps 1 and 2 were connecting and an
                    // accepted response.
                    listener.notifyConnectStep(this, 3);
                }
                // Reads bring at most 8192 bytes, so at least four reads pass between reports.
                if (position - lastNotified >= NOTIFY_STEP) {
                    lastNotified = position;
                    listener.notifyBufferPos(this, status(0, 0), position, total);
                }
            }
            // A last report at the end of the stream. When the size is unknown, the bytes reached
            // stand in for it.
            listener.notifyBufferPos(this, status(0, 0), position, total < 0 ? position : total);
            return null;
        } finally {
            in.close();
            file.close();
        }
    }
}
