/*
 * Java side of a native media player. initMediaPlayer returns a long handle that the other native
 * methods take as their player argument. The three public callback methods forward finish,
 * progress and error events to a single OnPlayerListener, and drop them when no listener is set.
 */
package com.dorvinia.lizhifm.mediaplayer;

import android.util.Log;

public class MediaDecoder {
    /**
     * Only one listener is held; a later setPlayerListener call replaces the earlier one.
     */
    private OnPlayerListener playerListener;

    public void setPlayerListener(OnPlayerListener listener) {
        this.playerListener = listener;
    }

    public void playFinishCallBack(boolean isMediaSessionRequested) {
        if (playerListener != null) {
            playerListener.playFinishCallBack(isMediaSessionRequested);
        }
    }

    public void updatePlayTimeCallBack(long pos, long duration) {
        if (playerListener != null) {
            playerListener.updatePlayTimeCallBack(pos, duration);
        }
    }

    // 播放错误 type表示哪个类型的 play error
    public void onPlayerError(int errorCode, int type, byte[] strLog) {
        // Stays null when strLog is null, so the listener then gets a null message.
        String error = null;
        if (strLog != null && strLog.length >= 0) {
            // Decoded with the platform default charset and cut at the first NUL character; for
            // example, "bad\0xx" becomes "bad".
            String init = new String(strLog);
            int x = init.indexOf("\0");
            error = (x >= 0 ? init.subSequence(0, x) : init).toString();
            Log.e("MediaDecoder", "MY_initMediaPlayer onPlayerError strLog = " + error);
        }

        if (playerListener != null) {
            playerListener.onPlayerError(errorCode, type, error);
        }
    }


    /**
     * The returned value is the handle to pass as playerPtr or mPlayer to the calls below.
     */
    public native long initMediaPlayer(String sourcePath, long startPosition);

    public native boolean startMediaPlay(long playerPtr);

    public native void setMediaVolume(long mPlayer, float volume);

    public native boolean isMediaPlaying(long mPlayer);

    public native long getMediaPosition(long mPlayer);

    public native long getMediaDuration(long mPlayer);

    public native void setMediaSpeed(long mPlayer, float speedTempo);

    public native void seekMediaPlayer(long seek, long position);

    public native void pauseMediaPlay(long mPlayer);

    public native void stopMediaPlay(long mPlayer);

    public native void releaseMediaPlay(long mPlayer);

    public interface OnPlayerListener {
        void playFinishCallBack(boolean isMediaSessionRequested);

        void updatePlayTimeCallBack(long pos, long duration);

        //for player
        void onPlayerError(int errorCode, int type, String strLog);
    }
}
