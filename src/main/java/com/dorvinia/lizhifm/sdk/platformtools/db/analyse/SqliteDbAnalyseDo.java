package com.dorvinia.lizhifm.sdk.platformtools.db.analyse;

import android.database.Cursor;

/**
 * Counts the database's open transactions and cursors, to find those left open.
 */
public interface SqliteDbAnalyseDo {
    void startTransactionCount(Class className, String op);

    void endTransactionCount(Class className, String op);

    void closeCursor();

    void getNewCursor(String tag, Cursor cursor);
}
