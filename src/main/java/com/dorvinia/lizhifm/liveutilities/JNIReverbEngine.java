package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * Reverb of the native library: a handle from init, a scene with its parameters, and frames
 * processed in place.
 */
public class JNIReverbEngine {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public native long init(int frameLen, float[] params);

    public native void setScense(long handle, int scene, float[] params);

    public native void process(long handle, short[] samples, int len);

    public native void release(long handle);
}
