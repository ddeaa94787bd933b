package com.dorvinia.audio.player;

/**
 * Hears the events of a player thread: the event, its argument and the tag of what plays.
 */
interface EventListener {
    void event(int event, int arg1, Object obj);
}
