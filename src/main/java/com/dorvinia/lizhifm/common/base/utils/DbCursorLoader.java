/*
 * Loads a database cursor on a background thread and reloads it when the storage it watches
 * reports a change. A query runs the table query, fills the cursor window, and registers this
 * loader as a listener on the storage. A notify for "*" posts onContentChanged to the main thread,
 * which starts a new load. Each delivered cursor replaces the held one and the old one is closed.
 * Reset closes the held cursor and unregisters from the storage.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * A cursor loader.
 */
public class DbCursorLoader extends AsyncTaskLoader implements StorageColumnListener {

    @Override
    public void deliverResult(Object object) {
        // The framework passes results as Object, so they are cast to Cursor here.
        deliverCursor((Cursor) object);
    }

    public void deliverCursor(Cursor cursor) {
        // After reset nobody owns the result, so it is closed rather than kept.
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        // The new cursor is stored even when the loader is stopped, so the next start can deliver
        // it without a query.
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one is delivered, and never when it is the
        // same object, so clients never hold a closed cursor.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    Cursor cursor;
    DbChangeObserver storage;
    String table;
    String[] projection;
    String selection;
    String[] selectionArgs;
    String sortOrder;

    /**
     * Creates a loader that queries the given table and reloads when the storage reports a change.
     */
    public DbCursorLoader(Context context, DbChangeObserver storage, String table,
                          String[] projection, String selection, String[] selectionArgs,
                          String sortOrder) {
        super(context);
        this.storage = storage;
        this.table = table;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        // A cached cursor is redelivered at once on start.
        if (cursor != null) {
            deliverCursor(cursor);
        }
        // A new query runs when a change arrived while stopped or nothing has been loaded yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Object object) {
        // A result that arrives after its load was cancelled is never delivered, so it is closed
        // here.
        closeCursor((Cursor) object);
    }

    public void closeCursor(final Cursor cu) {
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // The cursor is closed and dropped, so a later start has to query again.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;

        // Unregistering stops later change notices from reaching a reset loader.
        if (storage != null) {
            storage.removeListener(this);
            storage = null;
        }
    }

    @Override
    public Object loadInBackground() {
        return queryCursor();
    }

    public Cursor queryCursor() {
        // Runs on the loader's background thread.
        Cursor cursor = SessionDbHolder.getAppDatabase().query(table, projection, selection, selectionArgs,
                sortOrder);

        if (cursor != null) {
            // getCount forces the rows to load here, off the main thread; if that or registration
            // fails, the cursor is closed before the exception propagates.
            try {
                // Ensure the cursor window is filled
                cursor.getCount();
                if (storage != null) {
                    storage.addListenerOnLooper(this, ServiceLocator.HostServices.hostModule.getHandleThread().getLooper());
                }
            } catch (RuntimeException ex) {
                cursor.close();
                throw ex;
            }
        }
        return cursor;
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();
    }

    @Override
    public void notify(String changeTable) {

        LogUtils.info("endTransaction DBCursorLoader notify..... column = %s", changeTable);

        // Only the wildcard "*" triggers a reload; a notice naming one table is only logged.
        if ("*".equals(changeTable)) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onContentChanged();
                }
            });
        }
    }
}
