/*
 * A single callback for a successful init, with no failure callback.
 */
package com.dorvinia.lizhifm.common.base.listeners;

public interface OnSoundMixInitListener {
    void onSoundMixInitSuccess();
}
