/*
 * Wraps one android.media.MediaPlayer set up for media music playback. The chosen speed is kept in
 * a field and pushed to the player when it starts, or at once if it is already playing. Completion
 * and error callbacks are wrapped so that listeners receive this object rather than the platform
 * player.
 */
package com.dorvinia.audio.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

/**
 * Plays an audio file with the system's MediaPlayer, at a speed, and tells its end and errors.
 */
class LizhiMediaPlayer implements ILizhiMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private float speed = 1f;

    LizhiMediaPlayer() {
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
    }

    @Override
    public void setDataSource(String uri, long size) throws Exception {
        player.setDataSource(uri.startsWith("file://") ? uri.substring(7) : uri);
    }

    /** Prepares the file; a file that can't be read fails with an IllegalStateException. */
    @Override
    public void prepare() {
        try {
            player.prepare();
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one, since the interface's prepare
            // declares none.
            throw new IllegalStateException("can't prepare: " + e.getMessage(), e);
        }
    }

    @Override
    public void start() {
        player.start();
        // Speed is applied after every start, so each start plays at the most recently stored
        // speed.
        applySpeed();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void seekTo(int msec) throws IOException {
        player.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    /** The speed holds from now on; a paused player stays paused. */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (player.isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Playback parameters exist only from API 23. Below that, the speed is stored but has no
        // effect.
        if (Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(LizhiMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(LizhiMediaPlayer.this, what, extra, "MediaPlayer error what=" + what + " extra=" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }
}
