/*
 * Wraps a native resampler that works on bytes, so 16-bit samples are packed into little-endian
 * bytes before the native call and unpacked afterwards. The native library is loaded once, in the
 * static block. The output byte buffer and the result counters are instance fields reused by every
 * call.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

public class JNIFFmpegResampler {
    static {
        LibraryLoader.loadLibrary("decoder");
    }

    /**
     * Native output lands here; 8192 bytes hold at most 4096 samples.
     */
    byte[] des = new byte[8192];
    int resShortLen = 0;

    public native long openFFResampler(int des_nb_samples, int des_sample_rate, int des_channel, int des_bits, int src_channel, int src_sample_rate, int src_bits);

    public native void releaseFFResampler(long ResamplerObj);

    private native int proFFResampler(long ResamplerObj, byte[] src, byte[] des);
    int res = 0;
    public int processFFResampler(long ResamplerObj, short[] src, short[] des) {
    	if (src != null && src.length > 0){
    		// Low byte first: sample 0x1234 becomes ex[0]=0x34, ex[1]=0x12; the mask drops sign
    		// bits left by the arithmetic shift.
    		byte[] ex = new byte[src.length * 2];
    		for (int i = 0; i < src.length; i ++){
    			ex[i * 2] = (byte) (src[i] & 0x00ff);
    			ex[i * 2 + 1] = (byte) (src[i] >> 8 & 0x00ff);

    		}
    		res = proFFResampler(ResamplerObj, ex, this.des); 
    		// The native call returns a byte count; 4096 bytes become 2048 samples.
    		resShortLen = res/2; //bytes转short
    		for (int i = 0; i < resShortLen; i ++){
		       // The low byte is masked to stop sign extension, then the high byte is shifted in;
		       // the caller's array must hold resShortLen shorts.
		       des[i] = (short) (this.des[i * 2] & 0xff);
		       des[i] += (short) ((this.des[i * 2 + 1] & 0xff) << 8);
    		}
    		return resShortLen;
    	}
    	else{
    		// Null or empty input returns 0 without calling native code.
    		return 0;
    	}
    }

	
}
