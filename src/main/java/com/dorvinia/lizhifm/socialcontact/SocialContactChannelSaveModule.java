/*
 * Receives mixed channel PCM through the SocialDataSaveListener callback and passes it to a
 * SocialContactChannelSaveThread that the constructor creates once. startSaveThread starts the
 * thread. The other setters switch music, channel saving and muting on the thread, and release
 * asks it to stop without dropping the reference.
 */
package com.dorvinia.lizhifm.socialcontact;

import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SocialContactChannelSaveModule implements SocialContactEngine.SocialDataSaveListener {

    private SocialContactChannelSaveThread saveThread = null;

    public SocialContactChannelSaveModule() {
        saveThread = new SocialContactChannelSaveThread();
    }

    public void startSaveThread() {
        LogUtils.debug("SocialContactChannelSaveModule startSaveThread !");
        if (saveThread != null) {
            saveThread.start();
        }
    }

    @Override
    public void onChannelDateCB(short[] channelData, int length) {
        // Each frame goes straight to writePcm with its length, on whatever thread delivers the
        // callback.
        if (saveThread != null) {
            saveThread.writePcm(channelData,length);
        }
    }

    public void setSaveMusicStatus(boolean musicStatus) {
        LogUtils.debug("SocialContactChannelSaveModule setMusicStatus isMusicStatus = " + musicStatus);
        if (saveThread != null) {
            saveThread.setMusicOn(musicStatus);
        }
    }

    /**
     * Turns channel saving (the song recording) on; the thread must already run.
     */
    public void startSongSave() {
        if (saveThread != null) {
            saveThread.setChannelSave(true);
        }
    }

    public void stopSongSave() {
        LogUtils.debug("SocialContactChannelSaveModule stopSongSave ! ");
        if (saveThread != null) {
            saveThread.setChannelSave(false);
        }
    }

    /**
     * The flag goes unchanged to setSaveEnabled, so its meaning is that call's.
     */
    public void setSaveMuted(boolean mute) {
        if (saveThread != null) {
            saveThread.setSaveEnabled(mute);
        }
    }

    public void setConnectListener(SocialContactVoiceListener listener) {
        LogUtils.debug("SocialContactChannelSaveModule setConnectListener listener = " + listener);
        if (saveThread != null) {
            saveThread.setVoiceListener(listener);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        LogUtils.debug("SocialContactChannelSaveModule release ! ");

        // Only a stop request; the same thread object stays in saveThread.
        if (saveThread != null) {
            saveThread.requestStop();
        }
    }
}
