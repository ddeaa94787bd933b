/*
 * Lists the subscription update voice ids from preferences under the fixed group 16, and asks the
 * data loader for the next page while one exists.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;

import java.util.List;

/**
 * The new voices of the subscribed jockeys (group 16, as the subscribe update loader announces).
 */
public class SubscriptionPlaylist extends BasePlaylist {

    @Override
    public long getGroupId() {
        return 16L;
    }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public List<Long> getVoiceIdList() {
        // Takes no id, since the whole group shares one stored list of update ids.
        return processVoiceIdList(SubscribeUpdateDataPreferences.getSubscribeUpdateIds());
    }

    @Override
    public boolean loadNextPage(int count) {
        if (!hasNextPage()) {
            return false;
        }
        PlaylistDataLoader.getInstance().requestSubscribeUpdate(getType());
        return true;
    }
}
