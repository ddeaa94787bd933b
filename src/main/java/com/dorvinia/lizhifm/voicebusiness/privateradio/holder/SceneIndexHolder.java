/*
 * Holds one mutable public int that callers can share and update.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.holder;

public class SceneIndexHolder {
    public int value;

    public SceneIndexHolder(int value) {
        this.value = value;
    }
}
