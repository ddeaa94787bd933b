package com.dorvinia.lizhifm.sdk.platformtools.db.analyse;

import android.database.Cursor;

/**
 * A cursor handed out, with the tag of the query that made it.
 */
class CursorRecord {
    final Cursor cursor;
    final String tag;

    CursorRecord(Cursor cursor, String tag) {
        this.cursor = cursor;
        this.tag = tag;
    }
}
