/*
 * Wraps one SQLite database behind a process-wide singleton that creates or upgrades its tables
 * when opened. Every read and write goes either through NBSSQLiteInstrumentation on the
 * SQLiteDatabase path or through the DbHelper's own methods, and failures come back as -1, false
 * or an empty cursor. openDb must run first; until then, or after close, each data method fails
 * its null-database assertion. Transactions are single-level and guarded by a ticket:
 * beginTransaction hands one out, and setTransactionSuccessful and endTransaction act only when
 * given that same ticket. Registered DbChangeObserver instances are told when a transaction starts
 * and ends.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.AppConfigPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.analyse.SqliteDbAnalyser;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import junit.framework.Assert;

@NBSInstrumented
public class DatabaseManager implements ContentProviderDB {
   /**
    * Path of app.cfg in the app's files directory; openDb deletes this file on every upgrade to a
    * higher version.
    */
   public static final String cfgPath;
   /**
    * volatile so the double-checked locking in getInstance never publishes a partly built instance
    * to another thread.
    */
   private static volatile DatabaseManager instance;
   /**
    * Ticket of the open transaction, or 0 when none is open; endTaggedTransaction and close reset
    * it to 0.
    */
   private int transactionTicket;
   private DbHelper database;
   private SharedPreferences preferences;
   /**
    * Observers told of transaction begin and end; being a HashSet, registering the same observer
    * twice has no effect.
    */
   private HashSet<DbChangeObserver> listeners = new HashSet<>();

   private DatabaseManager() {
   }

   /**
    * True for null or a zero-length string; a string of only whitespace counts as non-empty.
    */
   public static boolean isNullOrEmpty(String value) {
      boolean empty;
      if(value != null && value.length() > 0) {
         empty = false;
      } else {
         empty = true;
      }

      return empty;
   }

   /**
    * Creates the instance lazily; the second null check inside the lock stops two threads that
    * both saw null from building two managers.
    */
   public static DatabaseManager getInstance() {
      if(instance == null) {
         synchronized(DatabaseManager.class) {
            if(instance == null) {
               instance = new DatabaseManager();
            }
         }
      }

      return instance;
   }

   /**
    * Opens the database at dbPath and brings its schema to the given version inside one
    * transaction, returning false if the file can't be opened or any step throws. Stored version 0
    * means a new file, so every table's create statements run; a higher target creates missing
    * tables and calls onUpdate on existing ones; a lower target only rewrites the stored version.
    * The path assertion sits outside the try, so an empty path throws an Error instead of
    * returning false.
    */
   public boolean openDb(String dbPath, String dbName, int version, HashMap<String, BuildTable> tables) {
      Assert.assertTrue("create SqliteDB dbCachePath == null ", !isNullOrEmpty(dbPath));
      LogUtils.debug("InitDb : %s", dbPath);
      // Closing first ends any transaction left open on the old database and resets the ticket to
      // 0, so the beginTransaction below can obtain a ticket.
      this.close();
      this.database = DbHelper.openDatabase(dbPath);
      boolean opened;
      if(this.database == null) {
         opened = false;
      } else {
         try {
            int oldVersion = this.database.getVersion();
            if(SessionDbHolder.getVersionListener() != null) {
               // The listener sees both versions before any schema change, including when they are
               // equal.
               SessionDbHolder.getVersionListener().onVersion(oldVersion, version);
            }

            if(oldVersion != version) {
               int ticket = this.beginTransaction();
               try {
                  // Cleared here and set again only on the upgrade branch, so a fresh file or a
                  // downgrade leaves it false.
                  AppConfigPrefs.setUpdateVersion(false);
                  if(oldVersion == 0) {
                     for(BuildTable table : tables.values()) {
                        LogUtils.debug("begin to create table %s sql", table.getName());
                        for(String sql : table.onCreate()) {
                           DbHelper db = this.database;
                           // instrumented path is only taken when the helper is a real SQLiteDatabase
                           if(!((Object)db instanceof SQLiteDatabase)) {
                              db.execSql(sql);
                           } else {
                              NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db, sql);
                           }
                        }
                     }
                  } else if(version > oldVersion) {
                     AppConfigPrefs.setUpdateVersion(true);
                     AppConfigPrefs.setNewFunctionClicked(true);
                     // Example: upgrading from 33 to 35 sets the recharge-center flag but not the
                     // free-wifi flag, since 33 <= 33 holds but 33 <= 32 does not.
                     this.onVersionChanged(oldVersion, version);
                     File cfgFile = new File(cfgPath);
                     if(cfgFile.exists()) {
                        cfgFile.delete();
                     }

                     // Reads the names of every table already in the file from sqlite_master
                     // before anything is created, so the upgrade loop below does not see tables
                     // built in this pass.
                     Cursor cursor = this.database.queryOrdered("sqlite_master", new String[]{"name"}, "type=?", new String[]{"table"}, null);
                     ArrayList<String> existingTables = new ArrayList<>();
                     for(int position = 0; position < cursor.getCount(); position++) {
                        if(cursor.moveToPosition(position)) {
                           existingTables.add(cursor.getString(0));
                        }
                     }
                     cursor.close();

                     // create tables that do not exist yet
                     for(BuildTable table : tables.values()) {
                        if(!existingTables.contains(table.getName())) {
                           LogUtils.debug("begin to create table %s sql", table.getName());
                           for(String sql : table.onCreate()) {
                              DbHelper db = this.database;
                              if(!((Object)db instanceof SQLiteDatabase)) {
                                 db.execSql(sql);
                              } else {
                                 NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db, sql);
                              }
                           }
                        }
                     }

                     // upgrade tables that already existed
                     for(BuildTable table : tables.values()) {
                        // Tables created in the loop above are absent from existingTables, so they
                        // are built at the new version and never get onUpdate.
                        if(existingTables.contains(table.getName())) {
                           LogUtils.debug("begin to upgrade table %s sql", table.getName());
                           // onUpdate receives this manager, so it can run its own SQL inside the
                           // transaction opened above.
                           table.onUpdate(this, oldVersion, version);
                        }
                     }

                     existingTables.clear();
                  }

                  // The version is written and the transaction marked successful only after all
                  // create and upgrade steps; if any throws, the finally block ends the
                  // transaction without marking it successful and the old version stays stored, so
                  // the next openDb tries the upgrade again.
                  this.database.setVersion(version);
                  this.setTransactionSuccessful(ticket);
               } finally {
                  this.endTransaction(ticket);
               }
            }

            opened = true;
         } catch (Exception e) {
            LogUtils.error(e, "openDatebase fail", new Object[0]);
            opened = false;
         }
      }

      return opened;
   }

   /**
    * A transaction still open is marked successful before it is ended, so its writes are kept
    * rather than dropped; then the handle is released and the ticket cleared. With no database
    * open it does nothing.
    */
   public void close() {
      if(this.database != null) {
         LogUtils.debug("close db now: inTrans: %s", Boolean.valueOf(this.database.inTransaction()));
         if(this.database.inTransaction()) {
            this.database.markTransactionSuccessful();
            this.database.endTransaction();
         }

         this.database.close();
         this.database = null;
         this.transactionTicket = 0;
      }

   }

   @Override
   public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
      int result;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         DbHelper db = this.database;
         result = !((Object)db instanceof SQLiteDatabase) ? db.updateRows(table, values, whereClause, whereArgs)
               : NBSSQLiteInstrumentation.update((SQLiteDatabase)(Object)db, table, values, whereClause, whereArgs);
      } catch (Exception e) {
         LogUtils.error(e, "update Error :", new Object[0]);
         result = -1;
      }

      return result;
   }

   @Override
   public int delete(String table, String whereClause, String[] whereArgs) {
      int result;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         DbHelper db = this.database;
         result = !((Object)db instanceof SQLiteDatabase) ? db.deleteRows(table, whereClause, whereArgs)
               : NBSSQLiteInstrumentation.delete((SQLiteDatabase)(Object)db, table, whereClause, whereArgs);
      } catch (Exception e) {
         LogUtils.error(e, "delete Error :", new Object[0]);
         result = -1;
      }

      return result;
   }

   @Override
   public long insert(String table, String nullColumnHack, ContentValues values) {
      long result;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         DbHelper db = this.database;
         result = !((Object)db instanceof SQLiteDatabase) ? db.insertRow(table, nullColumnHack, values)
               : NBSSQLiteInstrumentation.insert((SQLiteDatabase)(Object)db, table, nullColumnHack, values);
      } catch (Exception e) {
         LogUtils.error(e, "insert Error :", new Object[0]);
         e.printStackTrace();
         result = -1L;
      }

      return result;
   }

   @Override
   public Cursor rawQuery(String sql, String[] selectionArgs) {
      Cursor cursor;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         DbHelper db = this.database;
         if(!((Object)db instanceof SQLiteDatabase)) {
            cursor = db.queryRaw(sql, selectionArgs);
         } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)(Object)db, sql, selectionArgs);
         }

         SqliteDbAnalyser.getInstance().getNewCursor(sql, cursor);
      } catch (Exception e) {
         LogUtils.error(e);
         cursor = new MatrixCursor(new String[]{""}, 1);
      }

      return cursor;
   }

   @Override
   public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
      Cursor cursor;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         cursor = this.database.queryOrdered(table, columns, selection, selectionArgs, orderBy);
         SqliteDbAnalyser.getInstance().getNewCursor(table, cursor);
      } catch (Exception e) {
         LogUtils.error(e);
         cursor = new MatrixCursor(new String[]{""}, 1);
      }

      return cursor;
   }

   @Override
   public long replace(String table, String nullColumnHack, ContentValues values) {
      long result;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         DbHelper db = this.database;
         result = !((Object)db instanceof SQLiteDatabase) ? db.replaceRow(table, nullColumnHack, values)
               : NBSSQLiteInstrumentation.replace((SQLiteDatabase)(Object)db, table, nullColumnHack, values);
      } catch (Exception e) {
         LogUtils.error(e, "replace Error :", new Object[0]);
         result = -1L;
      }

      return result;
   }

   @Override
   public boolean execSQL(String sql) {
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         Assert.assertTrue("sql is null", sql != null);
         DbHelper db = this.database;
         if(!((Object)db instanceof SQLiteDatabase)) {
            db.execSql(sql);
         } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db, sql);
         }

         return true;
      } catch (Exception e) {
         LogUtils.error(e, "execSQL Error :", new Object[0]);
         return false;
      }
   }

   /**
    * Untagged form; the analyser counts it under DatabaseManager with an empty tag.
    */
   public int beginTransaction() {
      return this.beginTaggedTransaction(DatabaseManager.class, "");
   }

   /**
    * Only one transaction can be open: while a ticket is held, a second call logs and returns -1
    * without touching the database. The analyser counts the call whether or not it succeeds. A -1
    * ticket never equals the held value, which is never negative, so passing it to
    * setTransactionSuccessful or endTaggedTransaction does nothing.
    */
   public int beginTaggedTransaction(Class caller, String tag) {
      SqliteDbAnalyser.getInstance().startTransactionCount(caller, tag);
      if(this.transactionTicket == 0) {
         try {
            Assert.assertTrue("SQLiteDatabase is null", this.database != null);
            this.database.beginTransaction();
            // ticket derived from the current time; 0 means no open transaction
            this.transactionTicket = (int)DeviceUtils.getCurrentTimeMillis() >>> 1;
            LogUtils.debug("beginTransaction succ ticket:%d", Integer.valueOf(this.transactionTicket));
            // Observers hear of the transaction only after the database begin has succeeded and
            // the ticket is stored.
            this.notifyTransactionBegin();
            return this.transactionTicket;
         } catch (Exception e) {
            LogUtils.error(e, "beginTransaction Error :", new Object[0]);
         }
      } else {
         LogUtils.debug("ERROR beginTransaction transaction Ticket: %d", Integer.valueOf(this.transactionTicket));
      }

      return -1;
   }

   /**
    * Marks the open transaction successful only when the caller's ticket matches; returns 0 on
    * success and -1 on a mismatch or failure, and the transaction stays open in every case.
    */
   public int setTransactionSuccessful(int ticket) {
      if(this.transactionTicket == ticket) {
         try {
            Assert.assertTrue("SQLiteDatabase is null", this.database != null);
            this.database.markTransactionSuccessful();
            LogUtils.debug("setTransactionSuccessful succ transactionTicket: %d", Integer.valueOf(this.transactionTicket));
            return 0;
         } catch (Exception e) {
            LogUtils.error(e, "setTransactionSuccessful Error :", new Object[0]);
         }
      } else {
         LogUtils.debug("ERROR setTransactionSuccessful ticket: %d, transactionTicket: %d", Integer.valueOf(ticket), Integer.valueOf(this.transactionTicket));
      }

      return -1;
   }

   public int endTransaction(int ticket) {
      return this.endTaggedTransaction(ticket, DatabaseManager.class, "");
   }

   /**
    * Ends the database transaction only for the matching ticket, then clears the ticket and tells
    * observers; a stale or -1 ticket leaves the open transaction untouched. The analyser's end
    * count is recorded even on a mismatch.
    */
   public int endTaggedTransaction(int ticket, Class caller, String tag) {
      SqliteDbAnalyser.getInstance().endTransactionCount(caller, tag);
      if(ticket == this.transactionTicket) {
         try {
            Assert.assertTrue("SQLiteDatabase is null", this.database != null);
            this.database.endTransaction();
            LogUtils.debug("endTransaction succ transactionTicket:%d", Integer.valueOf(this.transactionTicket));
            this.transactionTicket = 0;
            this.notifyTransactionEnd();
         } catch (Exception e) {
            LogUtils.error(e, "endTransaction Error :", new Object[0]);
         }
      } else {
         LogUtils.debug("ERROR endTransaction ticket:%d, transactionTicket:%d", Integer.valueOf(ticket), Integer.valueOf(this.transactionTicket));
      }

      return -1;
   }

   @Override
   public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
      Cursor cursor;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         cursor = this.database.queryWithLimit(table, columns, selection, selectionArgs, orderBy, limit);
         SqliteDbAnalyser.getInstance().getNewCursor(table, cursor);
      } catch (Exception e) {
         LogUtils.error(e);
         cursor = new MatrixCursor(new String[]{""}, 1);
      }

      return cursor;
   }

   @Override
   public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
      Cursor cursor;
      try {
         Assert.assertTrue("SQLiteDatabase is null", this.database != null);
         DbHelper db = this.database;
         if(!((Object)db instanceof SQLiteDatabase)) {
            cursor = db.queryGrouped(table, columns, selection, selectionArgs, groupBy, having, orderBy);
         } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)(Object)db, table, columns, selection, selectionArgs, groupBy, having, orderBy);
         }

         SqliteDbAnalyser.getInstance().getNewCursor(table, cursor);
      } catch (Exception e) {
         LogUtils.error(e);
         cursor = new MatrixCursor(new String[]{""}, 1);
      }

      return cursor;
   }

   /**
    * Called only on an upgrade to a higher version. Each flag is set when the old version is at or
    * below its threshold, so a jump from 30 sets both; play_setting_tip is written false on every
    * upgrade.
    */
   private void onVersionChanged(int oldVersion, int newVersion) {
      if(oldVersion <= 32) {
         AppConfigPrefs.setSearchFreeWifiNewFlag(true);
      }

      if(oldVersion <= 33) {
         AppConfigPrefs.setRechargeCenterNewFlag(true);
      }

      // The preferences are fetched once and kept in the field for later calls.
      if(this.preferences == null) {
         this.preferences = PrefsUtil.getSharedPreferences("com.dorvinia.lizhifm.c.c", 0);
      }

      // apply writes to disk asynchronously, so the method returns before the value is persisted.
      this.preferences.edit().putBoolean("play_setting_tip", false).apply();
   }

   public void registerListener(DbChangeObserver observer) {
      this.listeners.add(observer);
   }

   private void notifyTransactionBegin() {
      for(DbChangeObserver observer : this.listeners) {
         observer.onTransactionBegin();
      }

   }

   private void notifyTransactionEnd() {
      for(DbChangeObserver observer : this.listeners) {
         observer.onTransactionEnd();
      }

   }

   static {
      // Resolved once, when the class is loaded, from the context AppContext holds at that moment.
      cfgPath = AppContext.getContext().getFilesDir() + "/app.cfg";
   }
}
