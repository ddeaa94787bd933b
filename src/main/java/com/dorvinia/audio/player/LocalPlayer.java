/*
 * Plays an audio file from the local file system through the media player held by
 * DelayedStartPlayer. prepare() resets the player, loads the file by absolute path and byte
 * length, prepares it, applies the speed, seeks to retryCount and leaves it paused, marking
 * progress with updateState(4) and then updateState(5). Buffer and cache queries return constants,
 * and isCacheComplete() returns true, without consulting the player. reset() releases the player
 * under a lock on this instance and clears player, paused and context, so later calls take the
 * null-player branches.
 */
package com.dorvinia.audio.player;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

class LocalPlayer extends DelayedStartPlayer {

    /**
     * Wall-clock milliseconds at which prepare() last began with a non-null player; 0 until then.
     */
    long startTime = 0;
    /**
     * Wall-clock milliseconds stamped by pausePlayback() right after startAfterDelay(true); 0
     * until then.
     */
    long replayStartTime = 0;

    public LocalPlayer(Context context, String sourceUrl, String pickedTag, int code, int interval, EventListener listener) {
        super(context, sourceUrl, pickedTag, code, interval, listener);
    }

    /**
     * Like getCacheSize(), this returns the constant 100 whatever the player's state.
     */
    @Override
    protected long getBufferedPosition() {
        return 100l;
    }

    @Override
    protected long getPositionAt(int percent) {
        long duration = 0;
        if (player != null) {
            duration = percent;
            player.seekTo((int) duration);
        }
        return duration;
    }

    @Override
    protected void onPlayerInit(ILizhiMediaPlayer mediaPlayer) {

        // Event 1 is sent with arg 0 and the tag only when a tag was supplied; the mediaPlayer
        // argument is not read.
        if (tag != null) {
            dispatchEvent(1, 0, tag);
        }
    }

    @Override
    public boolean isPlaying() {
        // True only while the last state set is 0, which resumePlayback() and stopPlayback() set
        // here.
        return getPlayerState() == 0;
    }

    @Override
    protected long getCacheSize() {
        return 100l;
    }

    @Override
    protected long getCurrentPosition() {
        return getPlayerPosition();
    }

    @Override
    protected long getDuration() {
        // Returns 0 once reset() has nulled the player.
        return player != null ? player.getDuration() : 0l;
    }

    @Override
    protected boolean prepare() {
        boolean prepared = false;
        LogUtils.info("LocalPlayer.begin mediaPlay = %s", player);
        if (player != null) {
            // Stamped before reset(), so it records the attempt even if loading fails.
            startTime = System.currentTimeMillis();
            player.reset();
            // State 4 is set before the source is checked, so every early return below leaves the
            // state at 4.
            updateState(4);
            try {
                LogUtils.info("LocalPlayer.begin url = %s", sourceUrl);
                if (!sourceUrl.startsWith("content://")) {
                    File srcFile = new File(sourceUrl);
                    if (srcFile.exists()) {
                        // The length is the file size in bytes, read at this moment.
                        player.setDataSource(srcFile.getAbsolutePath(), srcFile.length());
                    } else {
                        return prepared;
                    }
                } else {
                    return prepared;
                }

            } catch (Exception e) {

                LogUtils.error("onPrepare(): ", e);
                // Returns false when reset/setDataSource throws. Failures in the prepare,
                // seek or pause block below also leave the result false.
                prepared = false;
                return prepared;
            }
            // Set true once a data source is accepted; the block below may turn it back to false,
            // but state 5 stays set either way.
            prepared = true;
            updateState(5);

            try {
                player.prepare();
                player.setSpeed(speed);
                // retryCount is used as the seek position, so the paused player waits at that
                // offset.
                player.seekTo(retryCount);
                player.pause();
                // paused is set only if prepare, setSpeed, seekTo and pause all succeed. reset()
                // releases the player whether or not this flag is true.
                paused = true;

            } catch (Exception e) {
                LogUtils.error("onPrepare(): ", e);
                prepared = false;
            }
        } else {
            // no player: report the current init state
            prepared = paused;
        }
        // Example: an existing file whose prepare() throws gives true at the data-source step,
        // then false here, with state 5 and paused unchanged.
        return prepared;
    }

    @Override
    protected void startPlayback() {
        LogUtils.info("LocalPlayer.pause mediaPlayer = %s, isInit = %s", player, paused);
        if (player != null && paused) {
            player.pause();
            updateState(1);
        }
    }

    @Override
    protected void pausePlayback() {
        LogUtils.info("LocalPlayer replay: mediaPlayer = %s", player);
        if (player != null) {
            startAfterDelay(true);
            replayStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void resumePlayback() {
        if (player != null) {
            updateState(0);
        }
    }

    @Override
    protected void stopPlayback() {
        if (player != null) {
            player.start();
            updateState(0);
        }
    }

    @Override
    protected void reset() {
        LogUtils.info("dev localplayer release 1111111");
        // The base class is reset first; state 2 is then set even when no player exists.
        super.reset();
        LogUtils.info("dev localplayer release 2222222");
        updateState(2);
        LogUtils.info("dev localplayer release 3333333");
        if (player != null) {
            LogUtils.info("dev localplayer release 4444444");
            // Release, nulling and clearing paused happen as one step for any other code that
            // locks this instance.
            synchronized (this) {
                LogUtils.info("dev localplayer release 5555555");
                player.release();
                LogUtils.info("dev localplayer release 6666666");
                player = null;
                LogUtils.info("dev localplayer release 7777777");
                paused = false;
                LogUtils.info("dev localplayer release 8888888");
            }
            LogUtils.info("dev localplayer release 9999999");
        }
        LogUtils.info("dev localplayer release aaaaaaa");
        // Cleared unconditionally, after any remaining player has been released.
        context = null;
        LogUtils.info("dev localplayer release bbbbbbb");
    }

    @Override
    public boolean isCacheComplete() {
        return true;
    }


    /** A local file is all there, so its end is the programme's end. */
    @Override
    protected void onCompletion2(ILizhiMediaPlayer mp) {
        dispatchEvent(1, 0, null);
    }
}
