package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * FFmpeg stream decoder of the native "decoder" library bound to one file: replays a recording
 * as 16-bit PCM bytes.
 */
public class JNIFFmpegStream {
    static {
        LibraryLoader.loadLibrary("decoder");
    }

    private long handle;

    public JNIFFmpegStream(String path) {
        handle = open(path);
    }

    /** Skips to the given position in milliseconds. */
    public void skipSamples(long positionMs) {
        skip(handle, positionMs);
    }

    /** Reads up to length bytes of PCM into buffer; returns the count, 0 or less at the end. */
    public int readSamples(byte[] buffer, int length) {
        return read(handle, buffer, length);
    }

    public void decoderDestroy() {
        if (handle != 0) {
            destroy(handle);
            handle = 0;
        }
    }

    private native long open(String path);

    private native void skip(long handle, long positionMs);

    private native int read(long handle, byte[] buffer, int length);

    private native void destroy(long handle);
}
