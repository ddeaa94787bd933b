/*
 * Holds a saved session's mixer fields and copies them one to one into a new AudioMixState.
 */
package com.dorvinia.lizhifm.record.audiomix;

import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;

import java.io.Serializable;

/**
 * The older, serialized form of the mixer state; AudioStateStore converts one it finds into an
 * AudioMixState.
 */
public class RecordEditSnapshot implements Serializable {
    /**
     * The fixed UID keeps stored snapshots readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public long audioEngineHandle;
    public boolean micOn;
    /**
     * These initializers run only for objects built with new; deserialization restores stored
     * values, and fields absent from the stream stay 0 or null.
     */
    public float currentVolume = 1.0f;
    public boolean music1On;
    public int fifoCount;
    public int transNum;
    public String musicPath = "";
    public JNIFFmpegDecoder.AudioType audioType;
    public int readSampNum;
    public long totalSampNum;
    public int song1Pos;

    /**
     * Returns a fresh object on each call and leaves this snapshot unchanged; the two share the
     * musicPath and audioType references.
     */
    public AudioMixState generateRecordEditObj() {
        AudioMixState st = new AudioMixState();
        st.audioEngineHandle = audioEngineHandle;
        st.micOn = micOn;
        st.currentVolume = currentVolume;
        st.music1On = music1On;
        st.fifoCount = fifoCount;
        st.transNum = transNum;
        st.musicPath = musicPath;
        st.audioType = audioType;
        st.readSampNum = readSampNum;
        st.totalSampNum = totalSampNum;
        st.song1Pos = song1Pos;
        return st;
    }
}
