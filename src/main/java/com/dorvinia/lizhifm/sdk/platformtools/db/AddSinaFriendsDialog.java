/*
 * Creates the SQLite schema of the provider database at version 1: eight tables, each keyed by an
 * autoincrement _id. Android's SQLiteOpenHelper calls onCreate the first time the database file is
 * opened, and onUpgrade when the stored version is lower than VERSION. Every statement uses IF NOT
 * EXISTS, so running onCreate against a file that already has some tables adds only the tables
 * that are missing.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind DbProvider: one table for each path it serves, with the columns it answers with.
 */
public class AddSinaFriendsDialog extends SQLiteOpenHelper {
    private static final String NAME = "provider.db";
    private static final int VERSION = 1;

    public AddSinaFriendsDialog(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, other_id INTEGER, post_time INTEGER, send_state INTEGER, read_state INTEGER, message_data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_name TEXT, contact_type INTEGER, contact_data TEXT)");
        // contact_id is UNIQUE here and in favorites, fans and request_friend, so a second row for
        // the same contact conflicts; under SQLite's REPLACE conflict resolution the old row is
        // deleted first.
        db.execSQL("CREATE TABLE IF NOT EXISTS relations (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER UNIQUE, relationship INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER UNIQUE, like INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fans (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER UNIQUE, like INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS account (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS request_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER UNIQUE, msg TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS find_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
    }

    /**
     * Android calls this only when VERSION is raised above the version stored in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
