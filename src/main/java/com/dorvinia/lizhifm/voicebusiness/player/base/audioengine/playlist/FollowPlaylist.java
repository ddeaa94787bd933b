package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

/**
 * The voices of the followed jockeys: the subscribe update list, under its own type.
 */
public class FollowPlaylist extends SubscriptionPlaylist {

    @Override
    public int getType() {
        return 20;
    }
}
