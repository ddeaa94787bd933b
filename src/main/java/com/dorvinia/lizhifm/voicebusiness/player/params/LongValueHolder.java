/*
 * Wraps one long, kept in the public userId field.
 */
package com.dorvinia.lizhifm.voicebusiness.player.params;

public class LongValueHolder {
    public long userId;

    public LongValueHolder(long userId) {
        this.userId = userId;
    }
}
