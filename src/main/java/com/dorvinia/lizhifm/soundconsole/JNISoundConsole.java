/*
 * Java face of a native sound console: each public method forwards to a native method, passing the
 * handle that initSC obtained. The native library loads when the class is first initialised, and
 * initSC has to be called first because the handle is 0 until then.
 */
package com.dorvinia.lizhifm.soundconsole;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

public class JNISoundConsole {
    static {
        // Runs once, when the class is initialised, so the library is in place before any native
        // method below is linked.
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }
    private long soundConsoleHandle = 0l;
    
    public void initSC(int sampleRate, int channelCount, int frameLen){
        soundConsoleHandle = init(sampleRate, channelCount, frameLen);
    }
    
    public int getSCGender(short[] inSamples, int inLen) {
        return getGender(soundConsoleHandle,inSamples, inLen);
    }
    
    public void setSCType(LZSoundConsole.LZSoundConsoleType type, String modelPath) {
    	// The type goes to native code as its ordinal, so Default is 0 and KTV is 1.
    	setType(soundConsoleHandle, type.ordinal(), modelPath);
    }
    
    public void setSCStrength(float pitch) {
    	setStrength(soundConsoleHandle, pitch);
    }
    
    public void processSC(short[] inSamples, int inLen, short[] outSamples, int[] outLenArr) {
    	// This returns nothing, so any output reaches the caller only through the arrays passed
    	// in.
    	process(soundConsoleHandle, inSamples, inLen, outSamples, outLenArr);
    }
    
    public void releaseSC() {
    	release(soundConsoleHandle);
    }

    
    private native long init(int sampleRate, int channelCount, int frameLen);
    private native int getGender(long handle, short[] inSamples, int inLen);
    
    private native void setType(long handle, int type, String modelPath);
    private native void setStrength(long handle, float pitch);
    private native void process(long handle, short[] inSamples, int inLen, short[] outSamples, int[] outLenArr);
    private native void release(long handle);
    
}
