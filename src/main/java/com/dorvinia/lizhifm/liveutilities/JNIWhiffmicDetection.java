package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * Detects blowing into the microphone: process returns 1 for a frame that holds a blow.
 */
public class JNIWhiffmicDetection {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public native void init(int samplesPerFrame);

    public native int process(short[] samples, int len);

    public native void release();
}
