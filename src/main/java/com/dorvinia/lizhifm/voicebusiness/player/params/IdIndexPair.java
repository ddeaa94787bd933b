/*
 * Pairs a voice id with an int position, both public and mutable.
 */
package com.dorvinia.lizhifm.voicebusiness.player.params;

public class IdIndexPair {
    public long voiceId;
    public int position;

    public IdIndexPair(long voiceId, int position) {
        this.voiceId = voiceId;
        this.position = position;
    }
}
