package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * FFmpeg audio decoder of the native "decoder" library: a handle per opened file, 16-bit PCM out.
 * The native side reports open/init failures to the listener set here.
 */
public class JNIFFmpegDecoder {
    static {
        LibraryLoader.loadLibrary("decoder");
    }

    /** unknown: no file set (the saved mixer state's text for a null type). */
    public enum AudioType {
        MP3, MP4, unknown
    }

    private AudioRecordListener mListener;

    public void setListener(AudioRecordListener listener) {
        mListener = listener;
    }

    /** Opens path, decoding sampleCount samples per read; returns the decoder handle. */
    public native long initdecoder(String path, int sampleCount, AudioType type);

    /** Decodes up to len samples into buf; returns how many were read, 0 or less at the end. */
    public native int readFFSamples(long handle, short[] buf, int len);

    public native void skipSamples(long handle, long samples);

    public native int getFFSampleRate(long handle);

    public native int getNumChannels(long handle);

    /** Duration in milliseconds. */
    public native long getLength(long handle);

    /** Decoding position in milliseconds. */
    public native long getPosition(long handle);

    public native void decoderDestroy(long handle);
}
