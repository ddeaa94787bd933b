package com.dorvinia.lizhifm.socialcontact;

/**
 * Audio settings of the voice room's engine (SocialContactEngine): how a sound effect is played.
 */
public class SocialContactAudioData {

    /**
     * STARTPOINT plays an effect from its beginning each time it is started.
     */
    public enum EffectPlayerType {
        STARTPOINT
    }
}
