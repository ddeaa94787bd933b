package com.dorvinia.lizhifm.common.base.utils.timer;

/** Request codes of the app's timers in TimerManager. */
public class TimerType {

    /** The sleep timer of the player. */
    public static final int SLEEP_TIMER = 1;

    public static int getDefaultType() {
        return SLEEP_TIMER;
    }
}
