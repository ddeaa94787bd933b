package com.dorvinia.audio.player.conn;

import android.content.Context;

/**
 * Hears that the network changed, to go on with a download that failed on it.
 */
public interface ConnectionListener {
    void connectionChange(Context context);
}
