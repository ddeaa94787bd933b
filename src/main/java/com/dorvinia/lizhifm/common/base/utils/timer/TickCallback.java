package com.dorvinia.lizhifm.common.base.utils.timer;

/** Called on every tick of a repeating timer. */
public interface TickCallback {
    void onTick();
}
