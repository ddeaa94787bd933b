package com.dorvinia.audio.player;

/**
 * Hears that the player service could not be reached.
 */
interface RemoteFail {
    void fail();
}
