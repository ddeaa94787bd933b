/*
 * Implements the media player helper contract as a pass-through to the AudioPlayerManager
 * singleton, which holds the playback state; each call fetches the instance again and returns its
 * value unchanged. Several methods map to differently named manager methods: setVolume2,
 * changeQuality2, setRadioCover2, getCurrentUrl and setPlaybackSpeed. Renaming on either side must
 * keep these pairings.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import android.os.RemoteException;

import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerServiceHelper;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;

public class MediaPlayerServiceHelperImpl implements IMediaPlayerServiceHelper {
    @Override
    public void playOrPause() {
        AudioPlayerManager.getInstance().playOrPause();
    }

    @Override
    public int getState() {
        return AudioPlayerManager.getInstance().getState();
    }

    @Override
    public void seekTo(int msec) {
        AudioPlayerManager.getInstance().seekTo(msec);
    }

    @Override
    public void setVolume(float v) {
        AudioPlayerManager.getInstance().setVolume2(v);
    }

    @Override
    public int getDuration() {
        return AudioPlayerManager.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return AudioPlayerManager.getInstance().getCurrentPosition();
    }

    @Override
    public String getTag() {
        return AudioPlayerManager.getInstance().getTag();
    }

    @Override
    public int getLastEvent() {
        return AudioPlayerManager.getInstance().getPlayPosition();
    }

    @Override
    public void stop(boolean isRelease) {
        AudioPlayerManager.getInstance().stop(isRelease);
    }

    @Override
    public void fireState(int event) throws RemoteException {
        AudioPlayerManager.getInstance().fireState(event);
    }

    @Override
    public float getBufferPercent() {
        return AudioPlayerManager.getInstance().getBufferPercent();
    }

    @Override
    public String getUrl() {
        return AudioPlayerManager.getInstance().getCurrentUrl();
    }

    @Override
    public void setSpeed(float speed) {
        AudioPlayerManager.getInstance().setPlaybackSpeed(speed);
    }

    @Override
    public boolean changeQuality(String quality) {
        return AudioPlayerManager.getInstance().changeQuality2(quality);
    }

    @Override
    public void setRadioCover(long id, String url) {
        AudioPlayerManager.getInstance().setRadioCover2(id, url);
    }
}
