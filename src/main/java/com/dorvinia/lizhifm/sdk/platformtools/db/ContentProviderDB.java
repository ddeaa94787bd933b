/*
 * Declares the database operations that back the content provider, with signatures shaped like
 * SQLiteDatabase's methods of the same names. Tables are named by string, and selections take a
 * where clause with "?" placeholders filled from the args array.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The database calls that the app's content provider serves.
 */
public interface ContentProviderDB {
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    long insert(String table, String nullColumnHack, ContentValues values);

    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy);

    long replace(String table, String nullColumnHack, ContentValues values);

    /**
     * Unlike SQLiteDatabase.execSQL, which returns nothing, this reports success as a boolean.
     */
    boolean execSQL(String sql);

    /**
     * The limit is a SQL LIMIT clause passed as text, for example "20".
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit);

    /**
     * Adds GROUP BY and HAVING clauses to the query.
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
}
