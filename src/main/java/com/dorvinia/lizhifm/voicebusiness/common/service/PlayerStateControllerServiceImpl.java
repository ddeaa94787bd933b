/*
 * Routes player-state listener registration and voice-id lookup to the PlayerStateController
 * singleton. Free-trial listener registration goes to the FreeTrialManager singleton instead.
 * PlayerStateController is used as an IPlayerStateControllerService, so each forward calls the
 * same interface method on that instance.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.FreeTrialManager;

public class PlayerStateControllerServiceImpl implements IPlayerStateControllerService {

    /**
     * Typed as the interface, so the forwards below call interface methods; this compiles only
     * because PlayerStateController.getInstance() is assignable to IPlayerStateControllerService.
     */
    private IPlayerStateControllerService getPlayerStateController() {
       return PlayerStateController.getInstance();
    }


    @Override
    public long getVoiceId(String tag) {
        return getPlayerStateController().getVoiceId(tag);
    }

    @Override
    public void addAudioPlayerListener(PlayerStateControllerListener listener) {
        getPlayerStateController().addAudioPlayerListener(listener);
    }

    @Override
    public void removeAudioPlayerListener(PlayerStateControllerListener listener) {
        getPlayerStateController().removeAudioPlayerListener(listener);
    }

    @Override
    public void addVoiceFreeTrialStateChangeListener(VoiceFreeTrialStateChangeListener listener) {
        FreeTrialManager.getInstance().addListener(listener);
    }

    @Override
    public void removeVoiceFreeTrialStateChangeListener(VoiceFreeTrialStateChangeListener listener) {
        FreeTrialManager.getInstance().removeListener(listener);
    }
}
