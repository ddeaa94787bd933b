package com.dorvinia.audio.player.remote;

import android.media.AudioManager;

/**
 * Lets the media controls reach the player, or stops them.
 */
@SuppressWarnings("deprecation")
public class MediaButtonRegistry {

    public static void registerRemoteControl(AudioManager am, RemoteControl remoteControl) {
        am.registerRemoteControlClient(remoteControl.client);
    }

    public static void unregisterRemoteControl(AudioManager am, RemoteControl remoteControl) {
        am.unregisterRemoteControlClient(remoteControl.client);
    }
}
