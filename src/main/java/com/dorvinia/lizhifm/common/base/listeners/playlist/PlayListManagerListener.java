/*
 * Callbacks for play list changes: a move to another voice or group, with isNext giving the
 * direction, a new play order, and a voice deleted from a group.
 */
package com.dorvinia.lizhifm.common.base.listeners.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;

/**
 * 播放列表的变化
 */
public interface PlayListManagerListener {
    void fireVoiceChange(boolean isNext, Voice voice, int cur);

    void fireGroupChange(boolean isNext, long groupId, Voice voice, String playListName, int type);

    void onPlayOrderChanged(int order);

    void onDeleteVoice(long groupId, long voiceId);
}
