/*
 * Holds per-user session values keyed by a numeric id, behind a Storage interface with two
 * backends chosen by the constructor. DatabaseStorage reads rows of the session table, one per
 * (uid, id) pair; each row keeps a type code and the value as text, and rows of the current uid
 * are cached. FileStorage keeps one map in memory and writes the whole map to a file on every
 * change. The current uid is set from outside through setUid, and DatabaseStorage.getValue and
 * setValue read and write under it. SessionTable supplies the table's create statement and its
 * upgrade step.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SessionStorage extends DbChangeObserver {
    private DatabaseManager database;
    private SessionStorage.Storage storage;
    /**
     * Zero means no user; DatabaseStorage getValue and setValue throw while it is zero.
     */
    private long uid;

    SessionStorage(DatabaseManager database) {
        super(database);
        this.database = database;
        this.storage = new SessionStorage.DatabaseStorage();
    }

    SessionStorage(String text) {
        super(null);
        this.storage = new SessionStorage.FileStorage(text);
    }

    SessionStorage.Storage getStorage() {
        return this.storage;
    }

    synchronized long getUid() {
        return this.uid;
    }

    synchronized void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Unlike getUid and setUid this is not synchronized; it reads the field directly.
     */
    boolean hasUid() {
        return this.uid != 0L;
    }

    interface Storage {
        <T extends Object> T getValueByUId(long uid, int id);

        <T extends Object> T getValue(int id);

        <T extends Object> void setValue(int id, T value);
    }

    /**
     * type stays -1 when no row was found. Otherwise it holds the code written by setValue, and
     * text holds the value's toString form.
     */
    private static class CachedValue {
        int type = -1;
        String text;

        CachedValue() {
        }
    }

    @NBSInstrumented
    class DatabaseStorage implements SessionStorage.Storage {
        /**
         * Entries belong to the current uid only and are not keyed by uid, so they must be cleared
         * when the uid changes, as SessionDBHelper.logout does.
         */
        Map<Integer, SessionStorage.CachedValue> cache = new ConcurrentHashMap();

        DatabaseStorage() {
        }

        @Override
        public <T extends Object> T getValueByUId(long uid, int id) {
            Cursor cursor = null;
            // uid 0 is rejected outright rather than queried.
            if (uid == 0L) {
                throw new RuntimeException("uId must be > 0!");
            } else {
                // The cache is used, and filled, only for the current uid; other uids are queried
                // on every call.
                SessionStorage.CachedValue value = uid == SessionStorage.this.uid ? this.cache.get(Integer.valueOf(id)) : null;
                if (value == null) {
                    value = new SessionStorage.CachedValue();

                    try {
                        // uid and id are numbers, so the where clause is built by string
                        // concatenation.
                        cursor = SessionStorage.this.database.query("session", (String[]) null, "uid=" + uid + " AND id=" + id, (String[]) null, null);
                        if (cursor.moveToFirst()) {
                            // Columns 2 and 3 are type and value, following the column order of
                            // SessionTable's create statement: uid, id, type, value.
                            value.type = cursor.getInt(2);
                            value.text = cursor.getString(3);
                            if (uid == SessionStorage.this.uid) {
                                this.cache.put(id, value);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                }

                // A missing row or a failed query gives null, and nothing is cached, so the next
                // call queries again.
                return value.type != -1 ? (T) this.parseValue(value.type, value.text) : null;
            }
        }

        @Override
        public <T extends Object> T getValue(int id) {
            Cursor cursor = null;
            if (SessionStorage.this.uid == 0L) {
                throw new RuntimeException("uid not set yet!");
            } else {
                SessionStorage.CachedValue value = this.cache.get(id);
                if (value == null) {
                    value = new SessionStorage.CachedValue();

                    try {
                        cursor = SessionStorage.this.database.query("session", (String[]) null, "uid=" + SessionStorage.this.uid + " AND id=" + id, (String[]) null, null);
                        if (cursor.moveToFirst()) {
                            value.type = cursor.getInt(2);
                            value.text = cursor.getString(3);
                            this.cache.put(id, value);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                }

                return value.type != -1 ? (T) this.parseValue(value.type, value.text) : null;
            }
        }

        @Override
        public <T extends Object> void setValue(int id, T value) {
            if (SessionStorage.this.uid == 0L) {
                throw new RuntimeException("uid not set yet!");
            } else {
                // The cache entry is dropped first, so a delete or failed write does not leave an
                // old value behind.
                this.cache.remove(id);
                if (value != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("uid", SessionStorage.this.uid);
                    contentValues.put("id", id);
                    // Type codes: 1 Integer, 2 Long, 3 String, 4 Boolean, 5 Float, 6 Double.
                    // parseValue reads them back with the same codes.
                    if (value instanceof Integer) {
                        contentValues.put("type", 1);
                    } else if (value instanceof Long) {
                        contentValues.put("type", 2);
                    } else if (value instanceof String) {
                        contentValues.put("type", 3);
                    } else if (value instanceof Boolean) {
                        contentValues.put("type", 4);
                    } else if (value instanceof Float) {
                        contentValues.put("type", 5);
                    } else if (value instanceof Double) {
                        contentValues.put("type", 6);
                    }

                    SessionStorage.CachedValue cv = new SessionStorage.CachedValue();
                    cv.type = contentValues.getAsInteger("type");
                    cv.text = value.toString();
                    // The cache is updated before the database write, so reads see the new value
                    // at once.
                    this.cache.put(id, cv);
                    contentValues.put("value", value.toString());
                    if (contentValues.get("type") != null) {
                        if (!((Object) SessionStorage.this.database instanceof SQLiteDatabase)) {
                            // The primary key is (uid, id), so replace overwrites the existing row
                            // for this pair instead of adding a second one.
                            SessionStorage.this.database.replace("session", "id", contentValues);
                        } else {
                            // When the database object is an SQLiteDatabase, the call goes through
                            // NBSSQLiteInstrumentation; otherwise it calls the DatabaseManager
                            // method directly. Every write in this file uses the same split.
                            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) SessionStorage.this.database, "session", "id", contentValues);
                        }
                    } else {
                        LogUtils.error("unresolve failed, unknown type=%s", new Object[]{value.getClass()});
                    }
                } else {
                    // A null value deletes the row for the current uid and id.
                    String whereClause = "uid=" + SessionStorage.this.uid + " AND id=" + id;
                    if (!((Object) SessionStorage.this.database instanceof SQLiteDatabase)) {
                        SessionStorage.this.database.delete("session", whereClause, (String[]) null);
                    } else {
                        NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) SessionStorage.this.database, "session", whereClause, (String[]) null);
                    }
                }

            }
        }

        /**
         * Parses the stored text back into the boxed type named by the code; text that does not
         * parse, or an unknown code, gives null. Boolean.valueOf never throws and yields true only
         * for "true", ignoring case, so any other text becomes false.
         */
        private <T extends Object> T parseValue(int type, String text) {
            switch (type) {
                case 1:
                    try {
                        return (T) Integer.valueOf(text);
                    } catch (Exception e) {
                        return (T) null;
                    }
                case 2:
                    try {
                        return (T) Long.valueOf(text);
                    } catch (Exception e) {
                        return (T) null;
                    }
                case 3:
                    return (T) text;
                case 4:
                    try {
                        return (T) Boolean.valueOf(text);
                    } catch (Exception e) {
                        return (T) null;
                    }
                case 5:
                    try {
                        return (T) Float.valueOf(text);
                    } catch (Exception e) {
                        return (T) null;
                    }
                case 6:
                    try {
                        return (T) Double.valueOf(text);
                    } catch (Exception e) {
                        return (T) null;
                    }
                default:
                    return (T) null;
            }
        }
    }

    @NBSInstrumented
    protected static class SessionTable implements BuildTable {
        @Override
        public String getName() {
            return "session";
        }

        @Override
        public String[] onCreate() {
            // The composite primary key lets each (uid, id) pair hold at most one row.
            return new String[]{"CREATE TABLE IF NOT EXISTS session ( uid INTEGER , id INTEGER, type INT, value TEXT ,PRIMARY KEY( uid , id ))"};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Versions 1 to 17 need no change; any other old version clears the value stored under id 13.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    break;
                default:
                    // Example: oldVersion 18 reaches this branch and blanks the value of id 13 for
                    // every uid. The type column is left as it was, so a numeric type then parses
                    // to null.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", "");
                    if (!((Object) database instanceof SQLiteDatabase)) {
                        database.update("session", contentValues, "id = 13", (String[]) null);
                    } else {
                        NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "session", contentValues, "id = 13", (String[]) null);
                    }
                    break;
            }
        }
    }

    private static class FileStorage implements SessionStorage.Storage {
        /**
         * Loaded from the file at construction; in this backend all uids share the same ids.
         */
        private Map<Integer, Object> values = new ConcurrentHashMap();
        private String filePath;

        public FileStorage(String filePath) {
            this.filePath = filePath;
            File file = new File(filePath);
            // A missing or empty file leaves the map empty. A read or cast failure is printed and
            // also leaves it empty.
            if (file.exists() && file.length() != 0L) {
                try (FileInputStream fis = new FileInputStream(file);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    this.values.putAll((Map) ois.readObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public <T extends Object> T getValue(int id) {
            return (T) this.values.get(id);
        }

        /**
         * The uid is ignored, because the file holds one set of values.
         */
        @Override
        public <T extends Object> T getValueByUId(long uid, int id) {
            return (T) this.values.get(id);
        }

        @Override
        public <T extends Object> void setValue(int id, T value) {
            // ConcurrentHashMap rejects null, so a null value throws NullPointerException before
            // anything is written. If the file write fails, the error is printed and the in-memory
            // value is kept.
            this.values.put(id, value);
            // The lock stops two writers from writing the file at once. Each write truncates the
            // file and stores the whole map, so every value must be serializable.
            synchronized (this) {
                try {
                    FileOutputStream fos = new FileOutputStream(this.filePath, false);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(this.values);
                    oos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }
}
