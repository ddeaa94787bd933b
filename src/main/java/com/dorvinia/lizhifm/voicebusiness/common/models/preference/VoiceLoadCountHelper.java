/*
 * Chooses how many voices to load for the playlist from counts stored in VoicePreferences, based
 * on the current play order type.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.preference;

import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

public class VoiceLoadCountHelper {

    public static int getLoadVoiceCount(int defaultCount) {
        int sequenceDisruptedVoiceCount = defaultCount;
        // Play order type 3 reads SP_KEY_PROTOCOL_LOAD_VOICE_COUNT. Every other type reads the
        // _NORMAL key, and both results are raised to at least defaultCount.
        int currentTag = PlayListManager.playOrderManager.getCurrentPlayOrderType();
        if (currentTag == 3) {
            sequenceDisruptedVoiceCount = VoicePreferences.getInt( "SP_KEY_PROTOCOL_LOAD_VOICE_COUNT", defaultCount);
            // 不小于默认值
            if (sequenceDisruptedVoiceCount < defaultCount) {
                sequenceDisruptedVoiceCount = defaultCount;
            }
        }
        else {
            //非随机播放
            sequenceDisruptedVoiceCount = VoicePreferences.getInt( "SP_KEY_PROTOCOL_LOAD_VOICE_COUNT_NORMAL", defaultCount);
            // 不小于默认值
            if (sequenceDisruptedVoiceCount < defaultCount) {
                sequenceDisruptedVoiceCount = defaultCount;
            }
        }
        // A floor of 10 applies after the defaultCount floor. With defaultCount 5 and a stored 8,
        // the value stays 8 and then becomes max(8, 10) = 10. A stored 20 gives 20.
        return Math.max(sequenceDisruptedVoiceCount, 10);
    }
}
