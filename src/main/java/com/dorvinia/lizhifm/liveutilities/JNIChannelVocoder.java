package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * Voice changer of the native library: a handle from init, a style and strength, and frames
 * processed in place.
 */
public class JNIChannelVocoder {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public enum VocoderType {
        Defalt, man, women, horse, creaking, flute1, scrape, stream
    }

    public native long init();

    public native void setStyle(long handle, VocoderType type, String styleName);

    public native void setStrength(long handle, float strength);

    public native void process(long handle, short[] samples, int len);

    public native void release(long handle);
}
