package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * AAC encoder of the native "decoder" library: init returns a handle and puts the encoder's
 * input size (bytes) into param[0]; encode returns one encoded chunk (empty while it buffers).
 */
public class JNIAACEncode {
    static {
        LibraryLoader.loadLibrary("decoder");
    }

    public native long init(int channels, int sampleRate, int bitRate, int[] param);

    public native byte[] encode(long handle, short[] pcm, int length);

    public native void destroy(long handle);
}
