/*
 * Declares control of a media player service: seeking, duration and position as ints, stop, a
 * play/pause toggle, quality, volume and speed changes, and state queries. fireState is the only
 * method declared to throw RemoteException, so callers must handle it.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.os.RemoteException;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IMediaPlayerServiceHelper extends IBaseService {

    void seekTo(int msec);

    int getDuration();

    int getCurrentPosition();

    void stop(boolean force);

    String getTag();

    String getUrl();

    int getState();

    float getBufferPercent();

    int getLastEvent();

    void playOrPause();

    boolean changeQuality(String voiceFile);

    void setVolume(float leftVolume);

    void setSpeed(float speed);

    void setRadioCover(long id, String picUrl);

    void fireState(int event) throws RemoteException;
}
