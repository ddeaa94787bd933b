package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import java.util.List;

/**
 * A group of the user's own making (type 9): the voices played in it, newest first.
 */
public class CustomPlaylist extends CombinedPlaylist {
    private long groupId;

    public CustomPlaylist(long groupId) {
        super("");
        this.groupId = groupId;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public List<Long> getVoiceIdList() {
        return processVoiceIdList(historyIds(groupId));
    }
}
