/*
 * Player service contract: playback control through playTrack, playOrPause, seekTo in milliseconds
 * and stop, int state, duration and position queries, a float buffer percent, CDN host lists saved
 * under a key, a network-alert flag, and getters for the IOnNetworkChange and INetworkAlert hooks.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.audio.player.INetworkAlert;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import java.util.List;

/**
 * 由 MediaPlayerServiceImpl 实现
 */
public interface IMediaPlayerService extends IBaseService {
    void stop(boolean isForce);

    int getState();

    void playOrPause();

    void seekTo(int msec);

    int getDuration();

    float getBufferPercent();

    int getCurrentPosition();

    void playTrack(String url, String tag, int startState, int streamType, boolean force, PlayingData listen);

    void setNeedNetworkAlert(boolean isNeedNetworkAlert);

    void saveValidCdnHost(String key, List<String> urls);

    void savePValidCdnHost(String key, List<String> urls);

    String getTag();

    void clearPlayerCache();

    IOnNetworkChange getIOnNetworkChange();

    INetworkAlert getINetworkAlert();
}
