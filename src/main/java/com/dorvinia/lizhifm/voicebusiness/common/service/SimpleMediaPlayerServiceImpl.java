/*
 * Exposes short-audio playback through the ShortAudioPlayerManager singleton, which holds the
 * current clip and play status shared by all callers. startPlay hands a clip to the manager, and
 * pause, resume and release act through that same instance. Status listeners are added and removed
 * around this. Each method fetches the singleton again and forwards with no extra logic.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.voicebusiness.common.managers.ShortAudioPlayerManager;

public class SimpleMediaPlayerServiceImpl implements ISimpleMediaPlayerService {
    @Override
    public ShortAudio getCurShortAudio() {
        return ShortAudioPlayerManager.getInstance().getCurrentShortAudio();
    }

    @Override
    public boolean isPlaying() {
        return ShortAudioPlayerManager.getInstance().isPlaying();
    }

    @Override
    public void release() {
        ShortAudioPlayerManager.getInstance().release();
    }

    @Override
    public void addCurrentProgressListener(OnPlayStatusListener onPlayStatusListener) {
        ShortAudioPlayerManager.getInstance().addPlayStatusListener(onPlayStatusListener);
    }

    @Override
    public void removeCurrentProgressListener(OnPlayStatusListener onPlayStatusListener) {
        ShortAudioPlayerManager.getInstance().removePlayStatusListener(onPlayStatusListener);
    }

    @Override
    public void startPlay(ShortAudio shortAudio) {
        ShortAudioPlayerManager.getInstance().play(shortAudio);
    }

    @Override
    public boolean isPause() {
        return ShortAudioPlayerManager.getInstance().isIdle();
    }

    @Override
    public void pause() {
        ShortAudioPlayerManager.getInstance().pause();
    }

    @Override
    public void resume() {
        ShortAudioPlayerManager.getInstance().resume();
    }

}
