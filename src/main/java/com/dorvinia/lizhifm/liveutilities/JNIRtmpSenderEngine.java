package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * RTMP sender of the native library: a handle from rtmpSendAlloc, connected by rtmpSendInit, then
 * encoded packets and synchronisation (side) info sent on it.
 */
public class JNIRtmpSenderEngine {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public native long rtmpSendAlloc();

    public native boolean rtmpSendInit(long handle, String url);

    public native int rtmpSendPro(long handle, byte[] data, int size);

    public native void sendSynchronInfo(long handle, byte[] data, int size);

    public native void rtmpSendRelease(long handle);
}
