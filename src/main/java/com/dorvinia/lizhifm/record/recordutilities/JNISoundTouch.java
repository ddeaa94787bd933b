/*
 * Declares native pitch-shifting calls on a stream, with pitch set in semitones or as a float; the
 * "decoder" library is loaded in the static block when the class is first initialized.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

public class JNISoundTouch {
    static {
        LibraryLoader.loadLibrary("decoder");
    }

    public native long init(int streamID,int channels);

    public native void release(long streamID);

    public native void setPitchSemiTones(long streamID,int step);

    public native void setPitch(long streamID,float step);

    public native int process(long streamID,short samples[], int len);
}
