/*
 * Storage contract that checks a program id against history and returns the play list as a cursor.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.db;

import android.database.Cursor;

public interface IPlayListStorage {
    boolean isProgrmaInHistory(long programid);
    Cursor getPlaylist();
}
