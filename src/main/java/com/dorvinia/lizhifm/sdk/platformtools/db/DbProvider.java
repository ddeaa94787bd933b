/*
 * Content provider exposing eight tables under one authority. Each URI path is matched to an
 * integer code, and that code picks the table name from tableNames. query, insert, delete and
 * update take a writable database from the helper built in onCreate, route SQLiteDatabase calls
 * through NBSSQLiteInstrumentation, and notify observers of the URI after a write. On an exception
 * they log it and show a long Toast. query then substitutes an empty cursor with fixed columns,
 * insert returns null, and delete and update return the count reached so far, which is 0 if the
 * statement failed. applyBatch runs the default per-operation dispatch inside one database
 * transaction.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;

@NBSInstrumented
public class DbProvider extends ContentProvider
{
	/**
	 * Codes 0 to 7 follow the same order as tableNames. A URI that matches no path yields NO_MATCH
	 * (-1), for which tableNames.get returns null.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	public static final Uri contentUri = Uri.parse("content://com.dorvinia.lizhifm/");
	private static final SparseArray<String> tableNames;
	/**
	 * Built once in onCreate; it supplies the writable database for every operation.
	 */
	private AddSinaFriendsDialog dbHelper;

	static
	{
		tableNames = new SparseArray<String>();
		tableNames.put(0, "contacts");
		tableNames.put(1, "messages");
		tableNames.put(2, "relations");
		tableNames.put(3, "favorites");
		tableNames.put(4, "fans");
		tableNames.put(5, "account");
		tableNames.put(6, "request_friend");
		tableNames.put(7, "find_friend");

		uriMatcher.addURI("com.dorvinia.lizhifm", "contacts", 0);
		uriMatcher.addURI("com.dorvinia.lizhifm", "messages", 1);
		uriMatcher.addURI("com.dorvinia.lizhifm", "relations", 2);
		uriMatcher.addURI("com.dorvinia.lizhifm", "favorites", 3);
		uriMatcher.addURI("com.dorvinia.lizhifm", "fans", 4);
		uriMatcher.addURI("com.dorvinia.lizhifm", "account", 5);
		uriMatcher.addURI("com.dorvinia.lizhifm", "request_friend", 6);
		uriMatcher.addURI("com.dorvinia.lizhifm", "find_friend", 7);
	}

	@Override
	public boolean onCreate()
	{
		this.dbHelper = new AddSinaFriendsDialog(getContext());
		LogUtils.debug("this context is %s", new Object[] { getContext().getClass().getName() });
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// Reads also use the writable database.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));

		Cursor cursor = null;

		LogUtils.debug("Query uri: %s", new Object[] { uri });
		try
		{
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, tableName, projection, selection, selectionArgs, null, null, sortOrder);
            }
			// Registers the URI so that observers hear the notifyChange calls that insert, update
			// and delete later make on it.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			LogUtils.error(e, "when query database occur error uri:%s,", 
			new Object[] { uri });
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
			// The fallback cursors have column names but no rows. There is no case for NO_MATCH,
			// so an unknown URI still returns null.
			switch (uriMatcher.match(uri)) {
			case 0:
				cursor = new MatrixCursor(new String[]{"_id", "other_id","post_time","send_state","read_state","message_data"},1);
				break;
			case 1:
				cursor = new MatrixCursor(new String[]{"_id", "contact_name","contact_type","contact_data"},1);
				break;
			case 2:
				cursor = new MatrixCursor(new String[]{"_id", "contact_id", "relationship"},1);
				break;
			case 3:
				cursor = new MatrixCursor(new String[]{"_id", "contact_id","like"},1);
				break;
			case 4:
				cursor = new MatrixCursor(new String[]{"_id", "contact_id", "like"},1);
				break;
			case 6:
				cursor = new MatrixCursor(new String[]{"_id", "contact_id","msg"},1);
				break;
			case 5:
				cursor = new MatrixCursor(new String[]{"_id", "contact_data"},1);
				break;
			case 7:
				cursor = new MatrixCursor(new String[]{"_id", "data"},1);
				break;

			}
		}

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));
		long rowId = 0L;
		try {
            if (!(db instanceof SQLiteDatabase)) {
                // Inserts go through replace, so a row that conflicts on a unique key replaces the
                // existing one instead of being rejected.
                rowId = db.replace(tableName, null, values);
            } else {
                rowId = NBSSQLiteInstrumentation.replace(db, tableName, null, values);
            }
		} catch (Exception e) {
			LogUtils.error(e, "when insert database occur error uri:%s,", new Object[] { uri });
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
			rowId = -1L;
		}
		Uri rowUri = null;

		// On success the id is appended as a path segment: for example, row 12 on the messages URI
		// gives messages/12. A -1 from the catch or from replace returns null without notifying
		// observers.
		if (rowId >= 0L) {
			LogUtils.debug("Inserted uri: %s", new Object[] { uri });
			getContext().getContentResolver().notifyChange(uri, null);
			rowUri = Uri.withAppendedPath(uri, String.valueOf(rowId));
		} else {
			LogUtils.debug("Failed to insert item", new Object[0]);
		}

		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));
		int count = 0;
		try {
            if (!(db instanceof SQLiteDatabase)) {
                count = db.delete(tableName, selection, selectionArgs);
            } else {
                count = NBSSQLiteInstrumentation.delete(db, tableName, selection, selectionArgs);
            }
			// Observers are notified even when no row matched and count is 0.
			getContext().getContentResolver().notifyChange(uri, null);

			LogUtils.debug("Deleted %d rows from uri: %s", new Object[] { Integer.valueOf(count), uri });
		} catch (Exception e) {
			LogUtils.error(e, "when delete database occur error uri:%s,", new Object[] { uri });
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String tableName = tableNames.get(uriMatcher.match(uri));
		int count = 0;
		try
		{
            if (!(db instanceof SQLiteDatabase)) {
                count = db.update(tableName, values, selection, selectionArgs);
            } else {
                count = NBSSQLiteInstrumentation.update(db, tableName, values, selection, selectionArgs);
            }
			getContext().getContentResolver().notifyChange(uri, null);
			LogUtils.debug("Updated %d row from uri: %s", new Object[] { Integer.valueOf(count), uri });
		} catch (Exception e) {
			LogUtils.error(e, "when update database occur error uri:%s,", new Object[] { uri });
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
		}
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// One transaction surrounds the whole batch: super.applyBatch applies each operation
		// through this provider's insert, update or delete. endTransaction in the finally block
		// commits only when setTransactionSuccessful was reached.
		db.beginTransaction();
		long currentTime = System.currentTimeMillis();
		ContentProviderResult[] results = (ContentProviderResult[])null;
		try
		{
			results = super.applyBatch(operations);
			db.setTransactionSuccessful();
		}catch (OperationApplicationException e)
		{
			throw e;
		} catch (Exception e) {
			LogUtils.error(e, "when applyBatch database occur error ContentProviderOperation:%s,", new Object[] { operations });
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
			return null;
		} finally {
			db.endTransaction();
			// Logs the batch duration in milliseconds, whether it succeeded or not.
			LogUtils.info("transaction time is: %d", new Object[] { Long.valueOf(System.currentTimeMillis() - currentTime) });
		}
		return results;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
