/*
 * LZAudioPlayer holds one of these, a RemoteDispatcher wrapping the service binder and reporting
 * failures to a RemoteFail, and reaches the service only through it. The action methods are the
 * ones LZAudioPlayer queues while unbound, while the getters are read directly.
 */
package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;

import java.util.List;

/**
 * The player service's calls as the app makes them, with no remote failure to handle.
 */
interface MediaPlayerDispatcher {
    /**
     * LZAudioPlayer.playTrack fills code, seek and appbackground with its atTime, duration and
     * autoStart, in that order.
     */
    void playTrack(String sourceUrl, String tag, int code, int seek, boolean appbackground, PlayingData playingData);

    void playOrPause();

    void enable(boolean enable);

    int getState();

    void seekTo(int pos);

    void setVolume(float volume);

    int getDuration();

    int getCurrentPosition();

    String getTag();

    int getLastEvent();

    void stop(boolean keepPicked);

    void clearPlayerCache();

    float getBufferPercent();

    String getUrl();

    void setSpeed(float speed);

    /**
     * LZAudioPlayer returns this result unchanged and calls it only while connected.
     */
    boolean changeQuality(String quality);

    void pushPlayingData(PlayingData playingData);

    boolean hasBufferToPlay();

    void setNetworkAlert(INetworkAlert networkAlert);

    void setMediaButtonReceiverClassName(String mediaButtonReceiverClassName);

    void setRadioCover(long radioId, String radioCover);

    void setBuffSoundEnable(boolean enable);

    void setAppConfig(String appConfig);

    void syncUserId(long userId);

    void savePValidCdnHost(String ip, List<String> pValidCdnHost);

    void saveValidCdnHost(String ip, List<String> validCdnHost);

    float getSpeed();

    boolean getWifiLockIsHeld();

    boolean getWakeLockIsHeld();

    int getAudioFocus();

    String getFinalUrl();
}
