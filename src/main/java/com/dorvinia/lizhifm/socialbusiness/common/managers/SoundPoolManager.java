/*
 * Plays short sound effects from app resources through a single SoundPool that allows two
 * simultaneous streams on the music stream. A sound that is not yet loaded is queued as a
 * SoundRequest keyed by its sample id and played from onLoadComplete; once loaded, later calls
 * play it directly. Looping sounds started with a negative loop count have their stream id
 * remembered per resource. A later playSound then resumes that stream instead of starting another.
 */
package com.dorvinia.lizhifm.socialbusiness.common.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SoundPoolManager implements SoundPool.OnLoadCompleteListener {
    private static volatile SoundPoolManager instance;
    //等待加载完成的音效资源
    private SparseArray<SoundRequest> pendingSounds;
    private SoundPool soundPool;
    /**
     * Maps resource id to the sample id returned by load. The entry is written as soon as load is
     * called, before loading finishes.
     */
    private SparseIntArray soundIds;
    /**
     * Maps resource id to stream id, and is filled only for sounds played with a negative
     * (endless) loop count.
     */
    private SparseIntArray streamIds;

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


        pendingSounds = new SparseArray<>();

        soundIds = new SparseIntArray();
        streamIds = new SparseIntArray();


        // Up to two streams play at once on the music audio stream; the last argument is the
        // quality value 0.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);

    }

    /**
     * SoundPool 中音效资源加载结果回调
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Sample ids without a queued request are ignored. The request is removed before playing,
        // so each queued request is acted on once.
        SoundRequest request = pendingSounds.get(sampleId);
        if (request != null) {
            pendingSounds.remove(sampleId);
            if (request.autoPlay) {
                int streamId = soundPool.play(sampleId, request.leftVolume, request.rightVolume, request.priority, request.loop, request.rate);
                if (request.loop < 0) {
                    streamIds.put(request.resId, streamId);
                }
                LogUtils.debug("SoundPoolManager playSound soundPool = %s, resId = %d, streamId = %d, loop = %d", "music", request.resId, streamId, request.loop);
            }
        }
    }


    /**
     * 播放音效
     *
     * @param resId 资源 ID
     * @param loop  循环次数 -1 表示无限循环，0 表示不循环
     */
    public void playSound(Context context, int resId, int loop) {
        playInternal(context, resId, loop, soundPool, streamIds, soundIds);
    }

    /**
     * 加载音效资源并播放
     *
     * @param resId    资源 ID
     * @param autoPlay 加载后是否自动播放
     * @param loop     循环次数 -1 表示无限循环，0 表示不循环
     */
    public void loadAndPlay(Context context, int resId, boolean autoPlay, int loop) {
        // Nothing is loaded when a looping stream for this resource is already recorded. Otherwise
        // the resource is loaded again and its soundIds entry is replaced, even if it was loaded
        // before.
        int streamId = streamIds.get(resId, -1);
        if (streamId < 0) {
            int soundId = soundPool.load(context, resId, 0);
            soundIds.put(resId, soundId);
            SoundRequest request = new SoundRequest(resId, soundId, 1, 1, 0, loop, 1, autoPlay);
            pendingSounds.put(soundId, request);
        }
    }

    private void playInternal(Context context, int resId, int loop, SoundPool soundPool, SparseIntArray streamIds, SparseIntArray soundIds) {
        // Example: playSound(ctx, R, -1) with nothing cached loads R, say as sample 3, and queues
        // it. onLoadComplete(3) then plays it, say as stream 7, and records R as stream 7. The
        // next playSound(ctx, R, -1) finds stream 7, sets its loop and resumes it.
        int streamId = streamIds.get(resId, -1);
        if (streamId >= 0) {
            soundPool.setLoop(streamId, loop);
            soundPool.resume(streamId);
        } else {
            int soundId = soundIds.get(resId, -1);

            if (soundId < 0) {
                soundId = soundPool.load(context, resId, 0);
                soundIds.put(resId, soundId);
                SoundRequest request = new SoundRequest(resId, soundId, 1.0f, 1.0f, 0, loop, 1.0f, true);
                pendingSounds.put(soundId, request);
            } else {
                streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, loop, 1.0f);
                if (loop < 0) {
                    streamIds.put(resId, streamId);
                }
            }
            LogUtils.debug("SoundPoolManager playSound resId = %d, streamId = %d, loop = %d", resId, streamId, loop);
        }
    }

    static class SoundRequest {
        int resId;
        int soundId;
        float leftVolume;
        float rightVolume;
        int priority;
        int loop;
        float rate;
        boolean autoPlay;

        public SoundRequest(int resId, int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate, boolean autoPlay) {
            this.resId = resId;
            this.soundId = soundId;
            this.leftVolume = leftVolume;
            this.rightVolume = rightVolume;
            this.priority = priority;
            this.loop = loop;
            this.rate = rate;
            this.autoPlay = autoPlay;
        }

    }
}
