package com.dorvinia.lizhifm.liveutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

import com.dorvinia.lizhifm.liveplayer.RTMPPlayer;

/**
 * RTMP reader of the native library: opens a stream url (-1 on failure) and reads its frames;
 * stream events go to the listener.
 */
public class JNIRtmpDump {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    private volatile boolean alive;

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public native void setRTMPTheadListener(RTMPPlayer.OnRTMPTheadListener listener);

    public native int rtmpInit(String url);

    public native byte[] rtmpRead();

    public native void rtmpRelease();
}
