/*
 * Plays a sound named by a source string.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

public interface SoundFunctionInterface {
    void playSound(String src);
}
