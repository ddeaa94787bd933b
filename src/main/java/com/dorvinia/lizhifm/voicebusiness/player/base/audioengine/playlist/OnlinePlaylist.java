/*
 * Lists a group's voices from VoiceDao in forward or reverse order. Several values are given to
 * the constructor and returned as they are. getType stays 0 while getPlayListType returns the
 * constructor's type, so the play event and the storage activation can carry different types.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;

import java.util.List;

/**
 * A jockey's voices fetched page by page from the server (type 0; HistoryPlayListManager loads
 * its pages as user interval lists).
 */
public class OnlinePlaylist extends BasePlaylist {
    private long groupId;
    private boolean reverse;
    private String name;
    private int playListType;

    public OnlinePlaylist(long groupId, boolean reverse, String name, int playListType) {
        this.groupId = groupId;
        this.reverse = reverse;
        this.name = name;
        this.playListType = playListType;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isReverse() {
        return reverse;
    }

    @Override
    public String getPlayListName() {
        // Returned as given to the constructor, with no null check.
        return name;
    }

    @Override
    public int getPlayListType() {
        return playListType;
    }

    @Override
    public List<Long> getVoiceIdList() {
        // Each call asks VoiceDao again, so voices stored later show up on the next read.
        return processVoiceIdList(VoiceDao.getInstance().getVoiceIds(groupId, reverse));
    }
}
