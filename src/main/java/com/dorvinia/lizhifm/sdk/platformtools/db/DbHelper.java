/*
 * Wraps one SQLiteDatabase opened from a file path. openDatabase builds the instance, the row and
 * query methods forward to that database, and close releases it. Calls on a live SQLiteDatabase
 * are routed through NBSSQLiteInstrumentation, which takes the database as its first argument,
 * instead of being called on the database directly. The transaction and version methods call the
 * database directly and expect it to be open. The expected order is beginTransaction, the writes,
 * markTransactionSuccessful, then endTransaction.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
/**
 * sqlite 数据库帮助类
 */
public class DbHelper
{


	/**
	 * Null before a successful open and again after close.
	 */
	private SQLiteDatabase db = null;
	
	public static DbHelper openDatabase(String path) {
		DbHelper dt = new DbHelper();
		try {
			// openOrCreateDatabase creates the file if it is absent, and write-ahead logging lets
			// readers run alongside a writer. If the open itself fails, null is returned, so
			// callers must check for it. If the open succeeds but enabling WAL throws, db is
			// already set and the helper is still returned.
			dt.db = SQLiteDatabase.openOrCreateDatabase(path, null);
			dt.db.enableWriteAheadLogging();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null != dt.db ? dt : null;
	}

	public int updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
		System.currentTimeMillis();
        int row = 0;
        // Returns the number of rows changed; a null whereClause updates every row of the table.
        if (!(db instanceof SQLiteDatabase)) {
            row = db.update(table, values, whereClause, whereArgs);
        } else {
            row = NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
        }
		return row;
	}
	
	public int deleteRows(String table, String whereClause, String[] whereArgs) {
		System.currentTimeMillis();
        int row = 0;
        if (!(db instanceof SQLiteDatabase)) {
           row = db.delete(table, whereClause, whereArgs);
        } else {
           row = NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
        }
		return row;
	}

	/**
	 * unuseColHack names a column to set to NULL when values is empty, so that a row can still be
	 * inserted. The result is the new row id, or -1 on error.
	 */
	public long insertRow(String table, String unuseColHack, ContentValues values) {
		System.currentTimeMillis();
		long result;
        if (!(db instanceof SQLiteDatabase)) {
           result = db.insert(table, unuseColHack, values);
        } else {
           result = NBSSQLiteInstrumentation.insert(db, table, unuseColHack, values);
        }
		return result;
	}

	public Cursor queryRaw(String sql, String[] args) {
		System.currentTimeMillis();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
		   cursor = db.rawQuery(sql, args);
		} else {
		   cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
		}
		return cursor;
	}

	public Cursor queryOrdered(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		System.currentTimeMillis();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
		} else {
			cursor = NBSSQLiteInstrumentation.query(db, table, columns, selection, selectionArgs, null, null, orderBy);
		}
		return cursor;
	}

	/**
	 * limit is passed straight into SQL LIMIT: "10" returns ten rows, and "20,10" skips 20 rows
	 * and then returns 10.
	 */
	public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
		System.currentTimeMillis();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
		} else {
			cursor = NBSSQLiteInstrumentation.query(db, table, columns, selection, selectionArgs, null, null, orderBy, limit);
		}
		return cursor;
	}

	public Cursor queryGrouped(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit) {
		System.currentTimeMillis();
		Cursor cursor = null;
		// Same as queryWithLimit but with GROUP BY; HAVING is always null.
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, null, orderBy, limit);
		} else {
			cursor = NBSSQLiteInstrumentation.query(db, table, columns, selection, selectionArgs, groupBy, null, orderBy, limit);
		}
		return cursor;
	}

	public void close() {
		try {
			// The null check and the reset let close be called more than once without effect.
			if(null != db) {
				db.close();
				db = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long replaceRow(String table, String nullColumnHack, ContentValues updateValues) {
	    System.currentTimeMillis();
	    long result;
        // replace removes any row that conflicts on a unique key and then inserts. It returns the
        // new row id, or -1 on error.
        if (!(db instanceof SQLiteDatabase)) {
            result = db.replace(table, nullColumnHack, updateValues);
        } else {
            result = NBSSQLiteInstrumentation.replace(db, table, nullColumnHack, updateValues);
        }
        return result;
	}

	public void beginTransaction() {
		System.currentTimeMillis();
		// The non-exclusive (immediate) mode takes the write lock but still lets WAL readers
		// proceed.
		db.beginTransactionNonExclusive();
	}
	
	public void endTransaction() {
		System.currentTimeMillis();
		// Commits only if markTransactionSuccessful was called after beginTransaction; otherwise
		// the work is rolled back.
		db.endTransaction();
	}

	public void execSql(String sql) {
		System.currentTimeMillis();
		if (!(db instanceof SQLiteDatabase)) {
		   db.execSQL(sql);
		} else {
		   NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	public void markTransactionSuccessful() {
		System.currentTimeMillis();
		db.setTransactionSuccessful();
	}

	public boolean inTransaction() {
		System.currentTimeMillis();
		return db.inTransaction();
	}

	public int getVersion() {
		// Reads the database's user_version, which is 0 for a new file.
		return db.getVersion();
	}

	public void setVersion(int value) {
		db.setVersion(value);
	}
}
