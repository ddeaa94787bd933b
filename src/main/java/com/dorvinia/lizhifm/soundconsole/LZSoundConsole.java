/*
 * Wraps two native audio processors, a reverb engine and a Rubberband pitch processor, behind one
 * console whose selected type decides which of them gets each frame. init creates both and stores
 * their handles, setType and setReverbParams adjust them, process hands the samples to one of
 * them, and release frees both. Every engine use is guarded by a null check, so calls before init
 * or after release do nothing. Only Minion routes audio to Rubberband; every other type goes
 * through the reverb engine.
 */
package com.dorvinia.lizhifm.soundconsole;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.liveutilities.JNIReverbEngine;
import com.dorvinia.lizhifm.liveutilities.JNIRubberband;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LZSoundConsole {
    /**
     * Null until init and again after release; each use checks it first.
     */
    private JNIReverbEngine reverbEngine = null;
    private long reverbHandle = 0l;
    private JNIRubberband rubberband;
    private long rubberbandHandle;
    /**
     * Starts as Default, so before any setType call process sends audio to the reverb engine.
     */
    private LZSoundConsoleType type = LZSoundConsoleType.Default;
    /**
     * Parcelable, so a type can travel in a Parcel. writeToParcel stores mValue, and
     * createFromParcel uses the int it reads back as an index into values(). That round trip works
     * only because each mValue equals its constant's ordinal, 0 through 30 in declaration order,
     * so reordering constants or renumbering one would break it.
     */
    public enum LZSoundConsoleType implements Parcelable{
        Default(0), KTV(1), Concert(2), Minion(3),
        Sweet(4),
        man(5),
        women(6),
        sheep(7),
        horse(8),
        stream(9),
        cow(10),
        cello(11),
        flute1(12),
        gorilla(13),
        harmonic(14),
        horse_low_grunt(15),
        werewolf(16),
        robot(17),
        piano(18),
        pig(19),
        scrape(20),
        string(21),
        string1(22),
        pinknoise(23),
        crow(24),
        creaking(25),
        flowing_sand(26),
        other(27),
        fatboy(28),
        luoli(29),
        ganmao(30);
        
        private int mValue;  
        private LZSoundConsoleType(int value) {  
            mValue = value;  
        }  
        public static final Creator<LZSoundConsoleType> CREATOR = new Creator<LZSoundConsoleType>() {  
            @Override  
            public LZSoundConsoleType createFromParcel(Parcel source) {  
                // An int outside 0 to 30 throws ArrayIndexOutOfBoundsException here.
                return values()[source.readInt()];  
            }  
  
            @Override  
            public LZSoundConsoleType[] newArray(int size) {  
                return new LZSoundConsoleType[size];  
            }  
        };  
        @Override  
        public int describeContents() {  
            return 0;  
        }  
  
        @Override  
        public void writeToParcel(Parcel dest, int flags) {  
            dest.writeInt(mValue);  
        }  
    }

    /**
     * Stores the type and may change engine settings, but the choice of processor is made in
     * process, which reads the stored type on every call. Types other than Default, KTV, Concert
     * and Minion are stored with no engine change, so they go to the reverb engine with whatever
     * scene it already had. A null type throws NullPointerException at the log line, before
     * anything is stored.
     */
    public void setType(LZSoundConsoleType type) {
        LogUtils.error("LZSoundConsole setLZSoundConsoleType type = " + type.ordinal());
        this.type = type;
        if (type == LZSoundConsoleType.Default) {
            // the default type uses the Sweet reverb scene
            if(reverbEngine != null){
                // Sweet's ordinal is 4, so scene 4 is requested.
                reverbEngine.setScense(reverbHandle, LZSoundConsoleType.Sweet.ordinal(), null);
            }
        }else if(type == LZSoundConsoleType.KTV||type == LZSoundConsoleType.Concert){
            if (reverbEngine != null) {
                // The ordinal is the scene number, so KTV asks for scene 1 and Concert for scene
                // 2.
                reverbEngine.setScense(reverbHandle, type.ordinal(), null);
            }
        } else if (type == LZSoundConsoleType.Minion) {
            if(rubberband != null){
                // Pitch 6f is the same value Rubberband was created with in init.
                rubberband.setPitch(rubberbandHandle, 6f);
            }
        }
    }

    public void setReverbParams(float reverbPara[]) {
        // The array's length is read before the engine null check, so a null array throws
        // NullPointerException even when no engine exists. Scene 0 is requested together with the
        // explicit parameter array.
        LogUtils.info("LZSoundConsole setReverbPara reverbPara.length = " + reverbPara.length);
        if (reverbEngine != null) {
            reverbEngine.setScense(reverbHandle, 0, reverbPara);
        }
    }

    /**
     * Builds a fresh engine pair on each call and returns true in every case; the returned handles
     * are stored without being checked.
     */
    public boolean init(int nSampleRate, int nChannelHead, int nFramelen) {
        LogUtils.error("LZSoundConsole init framelen = " + nFramelen);
        reverbEngine = new JNIReverbEngine();
        // The reverb engine gets only the frame length, with a null parameter array.
        reverbHandle = reverbEngine.init(nFramelen, null);

        rubberband = new JNIRubberband();
        // The sample rate is passed through and the other arguments are fixed, with 6f matching
        // the pitch that setType uses for Minion.
        rubberbandHandle = rubberband.init(nSampleRate,1,6f,1f);
        return true;
    }

    public void process(short[] pcmshorts, int nFrameLen) {
        // nFrameLen goes unchanged to the chosen engine; if that engine is null the samples are
        // not touched.
        if(type == LZSoundConsoleType.Minion){
            if(rubberband != null){
                rubberband.proc(rubberbandHandle, pcmshorts, nFrameLen);
            }
        }else{
            if (reverbEngine != null) {
                reverbEngine.process(reverbHandle, pcmshorts, nFrameLen);
            }
        }
    }

    /**
     * Frees each engine through its own handle, then drops the reference so later calls skip it. A
     * second call finds both references null and does nothing.
     */
    public void release() {
        LogUtils.error("LZSoundConsole release !");
        if (reverbEngine != null) {
            reverbEngine.release(reverbHandle);
            reverbEngine = null;
        }
        if (rubberband != null) {
            rubberband.release(rubberbandHandle);
            rubberband = null;
        }
    }

}
