/*
 * Wraps a native sample-rate converter behind one stored handle: resampleInit creates it,
 * doResample uses it and resampleDestroy frees it, so calls must come in that order.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class JNIResample {

    private native long srcInit(double inRate, double outRate, int nchannels, int quality);

    private native int doSRC(long handle, short[] inBuffer, short[] outBuffer, int inLength, int outLength);

    private native void srcDelete(long handle);

    private long handle;

    public void resampleInit(double inRate, double outRate, int nchannels, int quality) {
        handle = srcInit(inRate, outRate, nchannels, quality);
        // A zero handle is only logged; it stays stored, and later calls still pass it to native
        // code.
        if (handle == 0) {
            LogUtils.debug("resampleresample init not success");
        }
    }

    /**
     * Returns whatever doSRC returns.
     */
    public int doResample(short[] inBuffer, short[] outBuffer, int inLength, int outLength) {
        return doSRC(handle, inBuffer, outBuffer, inLength, outLength);
    }

    public void resampleDestroy() {
        srcDelete(handle);
    }

}
