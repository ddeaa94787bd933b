/*
 * Plays short sounds from raw resources through one lazily created SoundPool that holds two music
 * streams. playSound checks two maps keyed by resource id. streamIds holds streams started with a
 * negative loop count, and those are resumed. loadIds holds the SoundPool load id of each resource
 * that has been loaded. A resource with no load id is loaded and parked in pendingSounds as a
 * SoundSlot, and onLoadComplete plays it when the pool reports that loading has ended. Streams
 * with a non-negative loop count are not recorded, so each later call starts a new stream.
 */
package com.dorvinia.lizhifm.werewolf.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SoundPoolManager implements SoundPool.OnLoadCompleteListener {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile SoundPoolManager instance;
    private SparseArray<SoundSlot> pendingSounds = new SparseArray<>();
    private SparseIntArray loadIds = new SparseIntArray();
    private SparseIntArray streamIds = new SparseIntArray();
    private SoundPool soundPool;

    public static SoundPoolManager getInstance() {
        if (instance == null) {
            synchronized (SoundPoolManager.class) {
                if (instance == null) {
                    instance = new SoundPoolManager();
                }
            }
        }
        return instance;
    }

    private SoundPoolManager() {
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int loadId, int status) {
        SoundSlot soundSlot = pendingSounds.get(loadId);
        if (soundSlot != null) {
            pendingSounds.remove(loadId);

            if (soundSlot.autoPlay) {
                int streamId = soundPool.play(loadId, soundSlot.leftVolume, soundSlot.rightVolume,
                        soundSlot.priority, soundSlot.loop, soundSlot.rate);
                // Only a negative loop count, which SoundPool treats as endless looping, keeps the
                // stream id so that playInternal can resume it later.
                if (soundSlot.loop < 0) {
                    streamIds.put(soundSlot.resId, streamId);
                }
                LogUtils.debug("SoundPoolManager playSound soundPool = %s, resId = %d, streamId = %d, loop = %d",
                        "music", soundSlot.resId, streamId, soundSlot.loop);
            }
        }

    }

    public void playSound(Context context, int resId, int loop) {
        playInternal(context, resId, loop, soundPool, streamIds, loadIds);
    }

    private void playInternal(Context context, int resId, int loop, SoundPool soundPool,
                              SparseIntArray streamIds, SparseIntArray loadIds) {
        int streamId = streamIds.get(resId, -1);
        // A remembered endless stream is resumed with the new loop count instead of being played
        // again.
        if (streamId >= 0) {
            soundPool.setLoop(streamId, loop);
            soundPool.resume(streamId);
        } else {
            int loadId = loadIds.get(resId, -1);
            if (loadId < 0) {
                // not loaded yet: playback starts in onLoadComplete
                loadId = soundPool.load(context, resId, 0);
                loadIds.put(resId, loadId);
                // The slot records the same defaults the direct play branch uses: volume 1 on both
                // sides, priority 0 and rate 1.
                pendingSounds.put(loadId, new SoundSlot(resId, loadId, 1, 1, 0, loop, 1, true));
            } else {
                streamId = soundPool.play(loadId, 1, 1, 0, loop, 1);
                if (loop < 0) {
                    streamIds.put(resId, streamId);
                }
            }
            // When the sound has only just been queued for loading, streamId here is still the -1
            // default.
            LogUtils.debug("SoundPoolManager playSound resId = %d, streamId = %d, loop = %d", resId, streamId, loop);
        }
    }

    static class SoundSlot {
        int resId;
        int loadId;
        float leftVolume;
        float rightVolume;
        int priority;
        int loop;
        float rate;
        boolean autoPlay;

        public SoundSlot(int resId, int loadId, float leftVolume, float rightVolume,
                         int priority, int loop, float rate, boolean autoPlay) {

            this.resId = resId;
            this.loadId = loadId;
            this.leftVolume = leftVolume;
            this.rightVolume = rightVolume;
            this.priority = priority;
            this.loop = loop;
            this.rate = rate;
            this.autoPlay = autoPlay;
        }
    }

}
