package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * Pitch shifter of the native library: a handle from init, a pitch in semitones, and frames
 * processed in place.
 */
public class JNIRubberband {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public native long init(int sampleRate, int channels, float pitch, float tempo);

    public native void setPitch(long handle, float pitch);

    public native void proc(long handle, short[] samples, int len);

    public native void release(long handle);
}
