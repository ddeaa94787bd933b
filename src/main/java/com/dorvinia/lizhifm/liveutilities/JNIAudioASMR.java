package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * ASMR (binaural) voice effect of the native audio library: a handle from init, then mono frames
 * turned into stereo ones placed by direction, distance and rotation.
 */
public class JNIAudioASMR {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public native long init(int sampleRate);

    public native void process(long handle, short[] input, int len, short[] output);

    public native void setDiraction(long handle, int direction);

    public native void setDistance(long handle, float distance);

    public native void setRotate(long handle, boolean enable, boolean clockwise);

    public native void release(long handle);
}
