/*
 * Implements MediaPlayerDispatcher by forwarding each call unchanged to an IDispatcher binder
 * interface. Each method catches RemoteException and passes it to process(), which calls the
 * RemoteFail callback once and then drops it, so a broken connection is reported a single time
 * however many calls fail. Methods that return values fall back when the call throws: -1 for
 * state, duration, position and last event, null for strings, 0f for buffer percent, 1f for speed,
 * 0 for audio focus and false for booleans.
 */
package com.dorvinia.audio.player;

import android.os.RemoteException;

import com.dorvinia.audio.player.bean.PlayingData;

import java.util.List;

class RemoteDispatcher implements MediaPlayerDispatcher {
    /**
     * Every call goes through this reference.
     */
    private IDispatcher dispatcher;
    /**
     * Cleared after its first use; null means a failure has already been reported or none was
     * given.
     */
    private RemoteFail failCallback;

    public RemoteDispatcher(IDispatcher dispatcher, RemoteFail failCallback) {
        this.dispatcher = dispatcher;
        this.failCallback = failCallback;
    }

    private void process(Exception ex) {
        // Only RemoteException and NullPointerException trigger the callback; other exception
        // types are ignored.
        if (ex instanceof RemoteException || ex instanceof NullPointerException) {
            if (failCallback != null) {
                failCallback.fail();
                // Dropped so that later failures do not call fail() again.
                failCallback = null;
            }
        }
    }

    @Override
    public void playTrack(String sourceUrl, String tag, int code, int seek, boolean appbackground, PlayingData playingData) {
        try {
            dispatcher.playTrack(sourceUrl, tag, code, seek, appbackground, playingData);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void playOrPause() {
        try {
            dispatcher.playOrPause();
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void enable(boolean enable) {
        try {
            dispatcher.enable(enable);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public int getState() {
        try {
            return dispatcher.getState();
        } catch (RemoteException e) {
            process(e);
        }
        // -1 on failure lets callers tell a failed call from any state the remote side returns, as
        // long as that side never returns -1 itself.
        return -1;
    }

    @Override
    public void seekTo(int pos) {
        try {
            dispatcher.seekTo(pos);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void setVolume(float volume) {
        try {
            dispatcher.setVolume(volume);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public int getDuration() {
        try {
            return dispatcher.getDuration();
        } catch (RemoteException e) {
            process(e);
        }
        // Duration and position, like state, report -1 when the call fails.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        try {
            return dispatcher.getCurrentPosition();
        } catch (RemoteException e) {
            process(e);
        }
        return -1;
    }

    @Override
    public String getTag() {
        try {
            return dispatcher.getTag();
        } catch (RemoteException e) {
            process(e);
        }
        // Null here and in getUrl() and getFinalUrl() means the call failed or the remote side
        // returned null.
        return null;
    }

    @Override
    public int getLastEvent() {
        try {
            return dispatcher.getLastEvent();
        } catch (RemoteException e) {
            process(e);
        }
        return -1;
    }

    @Override
    public void stop(boolean keepPicked) {
        try {
            dispatcher.stop(keepPicked);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void clearPlayerCache() {
        try {
            dispatcher.clearPlayerCache();
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public float getBufferPercent() {
        try {
            return dispatcher.getBufferPercent();
        } catch (RemoteException e) {
            process(e);
        }
        // On failure, 0f reports nothing buffered.
        return 0f;
    }

    @Override
    public String getUrl() {
        try {
            return dispatcher.getUrl();
        } catch (RemoteException e) {
            process(e);
        }
        return null;
    }

    @Override
    public void setSpeed(float speed) {
        try {
            dispatcher.setSpeed(speed);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public boolean changeQuality(String quality) {
        try {
            // A failed call reports the quality change as not done.
            return dispatcher.changeQuality(quality);
        } catch (RemoteException e) {
            process(e);
        }
        return false;
    }

    @Override
    public void pushPlayingData(PlayingData playingData) {
        try {
            dispatcher.pushPlayingData(playingData);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public boolean hasBufferToPlay() {
        try {
            // Failure reports no buffer to play.
            return dispatcher.hasBufferToPlay();
        } catch (RemoteException e) {
            process(e);
        }
        return false;
    }

    @Override
    public void setNetworkAlert(INetworkAlert networkAlert) {
        try {
            dispatcher.setNetworkAlert(networkAlert);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void setMediaButtonReceiverClassName(String mediaButtonReceiverClassName) {
        try {
            dispatcher.setMediaButtonReceiverClassName(mediaButtonReceiverClassName);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void setRadioCover(long radioId, String radioCover) {
        try {
            dispatcher.setRadioCover(radioId, radioCover);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void setBuffSoundEnable(boolean enable) {
        try {
            dispatcher.setBuffSoundEnable(enable);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void setAppConfig(String appConfig) {
        try {
            dispatcher.setAppConfig(appConfig);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void syncUserId(long userId) {
        try {
            dispatcher.syncUserId(userId);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void savePValidCdnHost(String ip, List<String> pValidCdnHost) {
        try {
            // Both CDN host lists are passed across the binder along with the ip.
            dispatcher.savePValidCdnHost(ip, pValidCdnHost);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public void saveValidCdnHost(String ip, List<String> validCdnHost) {
        try {
            dispatcher.saveValidCdnHost(ip, validCdnHost);
        } catch (RemoteException e) {
            process(e);
        }
    }

    @Override
    public float getSpeed() {
        try {
            return dispatcher.getSpeed();
        } catch (RemoteException e) {
            process(e);
        }
        // On failure this reports normal speed, 1f, whatever speed was set before.
        return 1f;
    }

    @Override
    public boolean getWifiLockIsHeld() {
        try {
            return dispatcher.getWifiLockIsHeld();
        } catch (RemoteException e) {
            process(e);
        }
        // Wifi and wake lock queries both report false when the call fails.
        return false;
    }

    @Override
    public boolean getWakeLockIsHeld() {
        try {
            return dispatcher.getWakeLockIsHeld();
        } catch (RemoteException e) {
            process(e);
        }
        return false;
    }

    @Override
    public int getAudioFocus() {
        try {
            return dispatcher.getAudioFocus();
        } catch (RemoteException e) {
            process(e);
        }
        // 0 is returned for audio focus when the call fails.
        return 0;
    }

    @Override
    public String getFinalUrl() {
        try {
            return dispatcher.getFinalUrl();
        } catch (RemoteException e) {
            process(e);
        }
        // Null on failure, as with getUrl().
        return null;
    }
}
