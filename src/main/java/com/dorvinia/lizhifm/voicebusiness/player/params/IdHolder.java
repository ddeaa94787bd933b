/*
 * Wraps a single voice id in a mutable public field.
 */
package com.dorvinia.lizhifm.voicebusiness.player.params;

public class IdHolder {
    public long voiceId;

    public IdHolder(long voiceId) {
        this.voiceId = voiceId;
    }
}
