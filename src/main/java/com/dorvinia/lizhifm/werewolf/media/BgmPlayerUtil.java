/*
 * Plays background music through one MediaPlayer per caller-chosen bgm key, kept in a SparseArray
 * so that a later play on the same key reuses that player. playBgm calls playWithRetry, which
 * either creates the player or resets the existing one and reloads it from a raw resource, then
 * starts it. Any failure releases that key and tries again. release is the only method that frees
 * a player and removes it from the map, so a freed key gets a new player on its next play.
 */
package com.dorvinia.lizhifm.werewolf.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.RawRes;
import android.util.SparseArray;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BgmPlayerUtil {
    public static BgmPlayerUtil instance = new BgmPlayerUtil();
    private SparseArray<MediaPlayer> players = new SparseArray<>();
    private AudioFocusListener focusListener = new AudioFocusListener();

    public static BgmPlayerUtil getInstance() {
        return instance;
    }

    public void playBgm(Context context, int bgm, @RawRes int res) {
        LogUtils.info("BGMPlayerUtil playBgm bgm = %d, res = %s", bgm, context.getResources().getResourceName(res));
        playWithRetry(context, bgm, res, 0);
    }

    /**
     * retryCount starts at 0, and a retry happens only while it is below 3, so one call makes at
     * most four attempts (0, 1, 2 and 3).
     */
    private void playWithRetry(Context context, int bgm, @RawRes int res, int retryCount) {
        MediaPlayer player = players.get(bgm);
        try {
            if (player == null) {
                player = MediaPlayer.create(context, res);
                players.put(bgm, player);
            } else {
                // A reused player is stopped and reset first because MediaPlayer accepts a new
                // data source only in its idle state.
                player.stop();
                player.reset();
                AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(res);
                try {
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    // Closing the descriptor in finally frees it even when setDataSource throws.
                    descriptor.close();
                }
                player.prepare();
            }

            player.start();
        } catch (Exception e) {
            LogUtils.error(e);

            // After release, players.get(bgm) returns null, so the retry takes the create branch
            // with a new player.
            release(bgm);

            if (retryCount < 3) {
                playWithRetry(context, bgm, res, retryCount + 1);
            }
        }
    }

    public void pause(int bgm) {
        MediaPlayer player = players.get(bgm);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void release(int bgm) {
        MediaPlayer player = players.get(bgm);
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
                player.stop();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            // Release and removal sit in finally, so the entry is dropped even when pause or stop
            // throws.
            if (player != null) {
                player.release();
                players.remove(bgm);
            }
        }
    }

    private static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        private MediaPlayer player;
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    try {
                        if (player != null && player.isPlaying()) {
                            player.pause();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    break;
            }
        }
    }
}
