/*
 * Receives record-replay callbacks from AudioRecordReplay and forwards progress and end-of-play to
 * the OnPlayStatusListener stored in listeners under the current shortAudio's audioId. The stop
 * callback reaches a listener only when shortAudio and listeners are both set and a listener is
 * mapped to that id.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers;

import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordReplay;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Map;

public class ShortAudioMediaPlayer implements AudioRecordReplay.RecordReplayListener {
    private ShortAudio shortAudio;
    public Map<Long, OnPlayStatusListener> listeners;
    private boolean playStarted;

    @Override
    public void onEditPlayStart() {
        playStarted=false;
    }

    @Override
    public void onEditPlayStop(boolean playOver) {
        LogUtils.debug("onEditPlayStop "+playOver);
        if (shortAudio != null && listeners != null) {
            // Only the listener mapped to the current audioId is notified, and it gets onFinish
            // whatever the value of playOver.
            OnPlayStatusListener onPlayStatusListener = listeners.get(shortAudio.audioId);
            if (onPlayStatusListener!=null){
                onPlayStatusListener.onFinish();
            }
        }
    }

    @Override
    public void onEditPlayUpdate(long progress) {
        if (shortAudio!=null){
            // Both divisions are integer divisions, so each one drops its fraction: progress 45000
            // with duration 30 gives 1500, then 150.
            long percent=progress/shortAudio.duration/10;
            LogUtils.debug("shortAudio progress "+percent);
            OnPlayStatusListener onPlayStatusListener = listeners.get(shortAudio.audioId);
            if (onPlayStatusListener!=null){
                onPlayStatusListener.onProgress(percent);
            }
        }
    }

    /**
     * Implementations are looked up by audioId in the listeners map, so only one listener per clip
     * receives these callbacks.
     */
    public interface OnPlayStatusListener {
        /**
         * 播放进度回调
         *
         * @param percent 百分比
         */
        void onProgress(long percent);

        /**
         * 播放结束
         */
        void onFinish();

    }
}
