/*
 * Gets a song's new status as an int.
 */
package com.dorvinia.lizhifm.common.base.listeners.social;

public interface SongStatusListener {
    void onStatusChanged(int status);
}
