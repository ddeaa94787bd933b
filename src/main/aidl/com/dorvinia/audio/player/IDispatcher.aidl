package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.INetworkAlert;
import com.dorvinia.audio.player.IPlayerStateResponse;

interface IDispatcher {
    void playTrack(String url, String tag, int atTime, int duration, boolean autoStart, in PlayingData playingData);
    void playOrPause();
    void enable(boolean enable);
    int getState();
    void seekTo(int position);
    void setVolume(float volume);
    int getDuration();
    int getCurrentPosition();
    String getTag();
    int getLastEvent();
    void stop(boolean isOnlyError);
    void clearPlayerCache();
    void setMediaButtonReceiverClassName(String name);
    void setRadioCover(long id, String cover);
    void registerPlayerStateResponse(IPlayerStateResponse playerStateResponse);
    float getBufferPercent();
    String getUrl();
    void setSpeed(float speed);
    float getSpeed();
    boolean getWifiLockIsHeld();
    boolean getWakeLockIsHeld();
    int getAudioFocus();
    String getFinalUrl();
    boolean changeQuality(String url);
    void pushPlayingData(in PlayingData data);
    boolean hasBufferToPlay();
    void setNetworkAlert(INetworkAlert networkAlert);
    void setBuffSoundEnable(boolean enable);
    void setAppConfig(String appConfig);
    void syncUserId(long userId);
    void savePValidCdnHost(String filePath, in List<String> pCdnDomains);
    void saveValidCdnHost(String filePath, in List<String> cdnDomains);
}
