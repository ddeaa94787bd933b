package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * Equalizer of the native library: a handle from init, a style with its band gains, and frames
 * processed in place.
 */
public class JNIEqualizer {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public native long init(int sampleRate, int frameSize, int style, float[] params);

    public native void setStyle(long handle, int style, float[] params);

    public native void process(long handle, short[] samples, int len);

    public native void release(long handle);
}
