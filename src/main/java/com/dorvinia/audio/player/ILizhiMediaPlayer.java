package com.dorvinia.audio.player;

import java.io.IOException;

/**
 * A player of one audio file: set it, prepare, start, pause, seek, stop, and hear its end and its errors.
 */
interface ILizhiMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(ILizhiMediaPlayer mp);
    }

    interface OnErrorListener {
        void onError(ILizhiMediaPlayer mp, int what, int extra, String errorStr);
    }

    /** The file, and its full size in bytes where it is still being written. */
    void setDataSource(String uri, long size) throws Exception;

    void prepare();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int msec) throws IOException;

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void setVolume(float volume);

    void setSpeed(float speed);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);
}
