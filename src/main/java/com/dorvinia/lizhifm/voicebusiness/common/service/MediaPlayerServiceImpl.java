/*
 * Gives other modules the main media player contract by forwarding each call to the
 * AudioPlayerManager singleton. MediaPlayerServiceHelperImpl drives the same singleton, so both
 * services act on one shared player state. Playback starts through playTrack, and the state,
 * position, duration and buffering reads report what the manager holds. CDN host lists and the
 * network alert flag are also handed to the manager.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.audio.player.INetworkAlert;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;

import java.util.List;

public class MediaPlayerServiceImpl implements IMediaPlayerService {
    @Override
    public void stop(boolean isForce) {
        AudioPlayerManager.getInstance().stop(isForce);
    }

    @Override
    public int getState() {
        return AudioPlayerManager.getInstance().getState();
    }

    @Override
    public void playOrPause() {
        AudioPlayerManager.getInstance().playOrPause();
    }

    @Override
    public void seekTo(int msec) {
        AudioPlayerManager.getInstance().seekTo(msec);
    }

    @Override
    public int getDuration() {
        return AudioPlayerManager.getInstance().getDuration();
    }

    @Override
    public float getBufferPercent() {
        return AudioPlayerManager.getInstance().getBufferPercent();
    }

    @Override
    public int getCurrentPosition() {
        return AudioPlayerManager.getInstance().getCurrentPosition();
    }

    @Override
    public void playTrack(String url, String tag, int startState, int streamType, boolean force, PlayingData listen) {
        AudioPlayerManager.getInstance().playTrack(url, tag, startState, streamType, force, listen);
    }

    @Override
    public void setNeedNetworkAlert(boolean isNeedNetworkAlert) {
        AudioPlayerManager.getInstance().setNeedNetworkAlert(isNeedNetworkAlert);
    }

    @Override
    public void saveValidCdnHost(String key, List<String> urls) {
        AudioPlayerManager.getInstance().saveValidCdnHost(key, urls);
    }

    @Override
    public void savePValidCdnHost(String key, List<String> urls) {
        AudioPlayerManager.getInstance().savePValidCdnHost(key, urls);
    }

    @Override
    public String getTag() {
        return AudioPlayerManager.getInstance().getTag();
    }

    @Override
    public void clearPlayerCache() {
        AudioPlayerManager.getInstance().clearPlayerCache();
    }

    @Override
    public IOnNetworkChange getIOnNetworkChange() {
        return AudioPlayerManager.getInstance();
    }

    @Override
    public INetworkAlert getINetworkAlert() {
        return AudioPlayerManager.getInstance().getINetworkAlert();
    }
}
