/*
 * Wraps a stream and counts bytes as they are read. After every read that returns data, it hands
 * the running total to the callback.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that tells the callback how many bytes of the total (-1: unknown) have been read.
 */
public class ProgressStreamWrapper extends FilterInputStream {

    private final long total;
    private final InputStreamReadCallback callback;
    /**
     * A running count across all reads, starting at zero.
     */
    private int loaded;

    private ProgressStreamWrapper(InputStream in, long total, InputStreamReadCallback callback) {
        super(in);
        this.total = total;
        this.callback = callback;
    }

    public static InputStream wrap(InputStream in, long total, InputStreamReadCallback callback) {
        return new ProgressStreamWrapper(in, total, callback);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // A return of -1 means the end of the stream, so nothing is counted.
        if (b != -1) {
            report(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int read = super.read(buffer, offset, count);
        // Reads of zero or -1 add nothing. Example: reads of 8192 and then 100 bytes report 8192
        // and then 8292, each with the same total.
        if (read > 0) {
            report(read);
        }
        return read;
    }

    private void report(int read) {
        loaded += read;
        // With a null callback, bytes are still counted but nobody hears about them.
        if (callback != null) {
            callback.onRead(loaded, total);
        }
    }
}
