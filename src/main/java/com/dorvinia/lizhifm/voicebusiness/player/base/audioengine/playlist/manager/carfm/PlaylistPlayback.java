/*
 * Static helpers that move car-mode playback forward or back by one voice or one group, with
 * isNext choosing the direction. nextVoice and ensureNextVoice ask the playlist manager whether
 * the list needs expanding or has a neighbouring voice. When it needs expanding or there is no
 * neighbour, they fall back to nextGroupFromList. nextGroupFromList either loads the top radio
 * list through PlaylistDataLoader or takes the next group id from PlaylistStorage. nextGroup first
 * adds an unknown radio to storage history and then plays it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.carfm;

import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlaylistDataLoader;

public class PlaylistPlayback {
    public static void nextGroup(boolean isNext, long radioId) {
        boolean inHistory = PlaylistStorage.getInstance().hasRadio(radioId);
        LzLogger.info("CarFM nextGroup isRadioIdInRadioHistory=%s", inHistory);
        // A radio already in history is not added again, so repeated calls do not duplicate it.
        if (!inHistory) {
            LzLogger.info("CarFM nextGroup getPlaylistStorage addRadio radioId=%s", radioId);
            // Passes 22 as the list type, the same slot PlayVoiceTask fills from listType.
            long result = PlaylistStorage.getInstance().addRadio(isNext, radioId, 22, false);
            LzLogger.info("CarFM nextGroup result=%s", result);
        }
        IVoicePlayListManager playlist = PlayListManager.getPlayList();
        if (playlist != null) {
            playlist.playNextVoiceList(isNext, radioId);
        }
    }

    public static void nextGroupFromList(boolean isNext) {
        IVoicePlayListManager playList = PlayListManager.getPlayList();
        if (playList != null) {
            // When the group list itself must grow, the top radio list is loaded instead of
            // reading a group id from storage.
            if (playList.needExpandList(isNext)) {
                LzLogger.log("CarFM needExpandList true loadTopUserVoiceList");
                PlaylistDataLoader.getInstance();
                PlaylistDataLoader.playTopRadioList(isNext, false);
            } else {
                // Group order comes from PlaylistStorage, not from the playlist manager.
                long groupId = PlaylistStorage.getInstance().nextGroupId(isNext);
                LzLogger.log("CarFM needExpandList false playNextVoiceList and playNext groupId = " + groupId);
                playList.playNextVoiceList(isNext, groupId);
            }
        }
    }

    public static void nextVoice(boolean isNext) {
        LzLogger.info("nextVoice isNext=%s", isNext);
        // Computed before the expand check but only used when no expansion is needed.
        boolean canNext = hasNextVoice(isNext);


        PlayListManager.getInstance();
        IVoicePlayListManager playList = PlayListManager.getPlayList();
        if (playList != null) {
            // Expansion takes priority: even if a neighbouring voice exists, playback moves to
            // another group.
            if (playList.needExpand(isNext)) {
                nextGroupFromList(isNext);
            } else {
                if (canNext) {
                    playList.playNextVoice(isNext);
                } else {
                    nextGroupFromList(isNext);
                }
            }
        }
    }

    public static boolean hasNextVoice(boolean isNext) {
        return PlayListManager.getPlayList().hasNextVoice(isNext);
    }

    /**
     * Same decision as nextVoice, except that when a neighbouring voice exists nothing is played;
     * it only switches group when the current list cannot continue.
     */
    public static void ensureNextVoice(boolean isNext) {
        boolean hasNextVoice = hasNextVoice(isNext);
        IVoicePlayListManager playList = PlayListManager.getPlayList();
        if (playList != null) {
            if (playList.needExpand(isNext)) {
                nextGroupFromList(isNext);
            } else {
                if (!hasNextVoice) {
                    nextGroupFromList(isNext);
                }
            }
        }
    }
}
