/*
 * Binder interface through which the host's broadcast engine is driven. It covers setup from a
 * config file path, four listener registrations that take this package's other binder interfaces,
 * state-change notices (connect, headset, USB, music, effect, record), sound settings and status
 * getters. Every method declares RemoteException, as binder interface methods do. The nested Stub
 * is both the implementation base and its own binder.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

/**
 * Binder interface of the live player service (the Java side of its AIDL). The service runs in the
 * app's own process, so a binder handed to asInterface is always the local Stub.
 */
public interface IMyLivePlayer extends IInterface {

    void connectStatusChanged(boolean isConnected, String key, String channelName, int uid) throws RemoteException;

    void effectStatusChanged(boolean isOn) throws RemoteException;

    float getCurrentVolume() throws RemoteException;

    /**
     * Hands back an engine object rather than a binder type; this works because calls through the
     * Stub are never marshalled.
     */
    LiveBroadcastEngine getLiveLinkClient() throws RemoteException;

    long getMusicLength() throws RemoteException;

    long getMusicPosition() throws RemoteException;

    int getNetJitterScore() throws RemoteException;

    int getNetScore() throws RemoteException;

    boolean getRecordStatus() throws RemoteException;

    long getSaveFileDuration() throws RemoteException;

    long getSaveFileSize() throws RemoteException;

    String getStreamPusherUrl() throws RemoteException;

    int getWriteFileBitrate() throws RemoteException;

    int getWriteFileSampleRate() throws RemoteException;

    void headsetStatusChanged(boolean isIn) throws RemoteException;

    boolean init(String configFilePath) throws RemoteException;

    boolean isEffectOn() throws RemoteException;

    boolean isMusicOn() throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isSpeakerMic() throws RemoteException;

    void musicStatusChanged(boolean isOn) throws RemoteException;

    void onSendURLChanged(String streamPusherUrl) throws RemoteException;

    void pauseEngine() throws RemoteException;

    void recordStatusChanged(boolean isOn) throws RemoteException;

    void release() throws RemoteException;

    void resumeEngine() throws RemoteException;

    void sendSynchronInfo(byte[] data, int len) throws RemoteException;

    void setASMRDiraction(int diraction) throws RemoteException;

    void setASMRDistence(float distence) throws RemoteException;

    void setASMREffectPath(String url, JNIFFmpegDecoder.AudioType audioType) throws RemoteException;

    void setASMROn(boolean isOn) throws RemoteException;

    void setASMRRotate(boolean isOn, boolean direction) throws RemoteException;

    /**
     * Each set*Listener method takes another interface from this package, whose Stub is also its
     * own binder.
     */
    void setAudioListener(ILiveBroadcastAudioListener audioCallback) throws RemoteException;

    void setEffectPath(String path, JNIFFmpegDecoder.AudioType audioType) throws RemoteException;

    void setFileSaveListener(ILiveBroadcastFileSaveListener fileSaveCallback) throws RemoteException;

    void setMonitor(boolean isOn) throws RemoteException;

    void setMusicPath(String path, JNIFFmpegDecoder.AudioType audioType) throws RemoteException;

    void setMusicPosition(long position) throws RemoteException;

    void setMusicVolume(float volume) throws RemoteException;

    void setRecordFileSave(String pathFile, long programId) throws RemoteException;

    void setSoundConsole(LZSoundConsole.LZSoundConsoleType console, String path) throws RemoteException;

    void setStreamPushListener(ILiveBroadcastStreamPushListener pushListener) throws RemoteException;

    void setStrength(float strength) throws RemoteException;

    void setVoiceDataListener(ILiveVoiceConnectListener voiceConnectListener) throws RemoteException;

    void startProcess() throws RemoteException;

    void usbStatusChanged(boolean isIn) throws RemoteException;

    /**
     * Stub has no onTransact and no proxy, so every call is a plain Java call on the local object,
     * and parameter types such as LiveBroadcastEngine, AudioType or byte[] need not be parcelable.
     */
    abstract class Stub extends Binder implements IMyLivePlayer {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.liveplayer.IMyLivePlayer";

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what later lets queryLocalInterface
            // on the same binder return it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local implementation behind the binder, or null for a null binder or one
         * that is not a IMyLivePlayer
         */
        public static IMyLivePlayer asInterface(IBinder obj) {
            // A null binder maps to null rather than throwing.
            if (obj == null) {
                return null;
            }
            // For a binder living in this process, this yields the attached object. For a proxy
            // from another process, queryLocalInterface returns null, and with no proxy class here
            // asInterface returns null too.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMyLivePlayer ? (IMyLivePlayer) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so asBinder and asInterface round-trip to the same
            // object.
            return this;
        }
    }
}
