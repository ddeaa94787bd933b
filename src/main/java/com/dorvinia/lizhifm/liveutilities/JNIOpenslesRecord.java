package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * OpenSL ES recorder of the native library: opens a recorder (its handle), plays PCM back through
 * it and hands recorded frames to the listener.
 */
public class JNIOpenslesRecord {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public interface OpenslesRecordListener {
        void onRecordData(short[] data, int len);
    }

    public native void setOpenslesRecordListener(OpenslesRecordListener listener);

    public native long openRecord(int audioSource, int sampleRate);

    public native void playdata(long handle, short[] data, int len);

    public native void releaseRecord(long handle);
}
