/*
 * Declares a short-audio player: start a ShortAudio, pause, resume, release, query playing or
 * paused state and the current item, and add or remove OnPlayStatusListener callbacks.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface ISimpleMediaPlayerService extends IBaseService {


    interface OnPlayStatusListener {
        /**
         * Progress and duration come as ints for the chat id being played.
         */
        void onProgress(long chatId, int progress, int duration);

        void onPlaying(long chatId);

        void onFinish(long chatId);
    }

    void startPlay(ShortAudio shortAudio);

    boolean isPlaying();

    boolean isPause();

    void pause();

    void resume();

    void release();

    void addCurrentProgressListener(OnPlayStatusListener listener);

    void removeCurrentProgressListener(OnPlayStatusListener listener);

    ShortAudio getCurShortAudio();
}
