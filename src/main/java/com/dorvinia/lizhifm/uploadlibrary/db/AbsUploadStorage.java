/*
 * Stores upload records in one SQLite table through DatabaseManager and tells registered listeners
 * when rows change. fillFromCursor and toContentValues map between a BaseUpload and the table's
 * columns. Subclasses supply parseOne and parseList, which the query methods use to turn their
 * cursors into objects. Each write method builds a ContentValues, runs an insert, update or delete
 * keyed by _id, upload_id or upload_path, and passes the affected row count to onRowUpdated or
 * onRowsUpdated, which post a notification to each listener. UploadTable holds the matching schema
 * and its upgrade step.
 */
package com.dorvinia.lizhifm.uploadlibrary.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsUploadStorage<T extends BaseUpload> extends DbChangeObserver {

  protected final DatabaseManager database;
  /**
   * Table that every query and write in this class targets; BaseUploadStorage assigns it the same
   * name that UploadTable creates.
   */
  public String tableName;
  /**
   * Receivers of change notifications; notifyListeners walks this list and posts one delayed
   * callback per entry.
   */
  protected List<OnUploadDataChangedListener> listeners;

  public AbsUploadStorage(DatabaseManager database) {
    super(database);
    this.database = database;
    this.tableName = "lz_uploads";
    listeners = new ArrayList<OnUploadDataChangedListener>();
  }

  /**
   * Copies the row at the cursor's current position into upload, so the caller must already have
   * moved the cursor onto a row; columns are looked up by name, so their order in the table does
   * not matter.
   */
  public void fillFromCursor(T upload, Cursor cursor) {
    upload.localId = cursor.getLong(cursor.getColumnIndex("_id"));
    upload.uploadId = cursor.getLong(cursor.getColumnIndex("upload_id"));
    upload.jockey = cursor.getLong(cursor.getColumnIndex("jockey"));
    upload.size = cursor.getInt(cursor.getColumnIndex("size"));
    upload.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
    upload.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
    upload.lastModifyTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
    upload.timeout = cursor.getLong(cursor.getColumnIndex("time_out"));
    upload.uploadStatus = cursor.getInt(cursor.getColumnIndex("upload_status"));
    upload.uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
    upload.type = cursor.getInt(cursor.getColumnIndex("type"));
    upload.mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
    upload.platform = cursor.getLong(cursor.getColumnIndex("platform"));
    upload.key = cursor.getString(cursor.getColumnIndex("key"));
    upload.token = cursor.getString(cursor.getColumnIndex("token"));
    upload.priority = cursor.getInt(cursor.getColumnIndex("priority"));
  }

  /**
   * Builds the column values used by insert, update and replace; _id is left out, so an insert
   * gets a fresh autoincrement key and an update never changes a row's key.
   */
  public ContentValues toContentValues(T upload) {
    ContentValues cv = new ContentValues();
    cv.put("upload_id", upload.uploadId);
    cv.put("jockey", upload.jockey);
    cv.put("create_time", upload.createTime);
    cv.put("size", upload.size);
    cv.put("current_size", upload.currentSize);
    // Side effect: the object's lastModifyTime is set to the current time, so every insert, update
    // or replace refreshes it both in memory and in the row.
    upload.lastModifyTime = System.currentTimeMillis();
    cv.put("last_modify_time", upload.lastModifyTime);
    cv.put("upload_status", upload.uploadStatus);
    cv.put("upload_path", upload.uploadPath);
    cv.put("time_out", upload.timeout);
    cv.put("type", upload.type);
    cv.put("media_type", upload.mediaType);
    cv.put("platform", upload.platform);
    cv.put("key", upload.key);
    cv.put("token", upload.token);
    cv.put("priority", upload.priority);
    return cv;
  }


  /**
   * Query methods pass their cursor here and never close it themselves, so implementations must
   * close it.
   */
  public abstract List<T> parseList(Cursor c);

  @Nullable
  public abstract T parseOne(Cursor c);

  /**
   * Matches rows of this jockey plus rows with jockey 0, excluding status 32, newest _id first;
   * for example jockey 7 returns rows whose jockey is 7 or 0.
   */
  public List<T> queryByJockey(long jockey) {
    final Cursor cursor = database.query(tableName, null,
        "(jockey = " + jockey + " OR jockey = 0) and upload_status != 32"
        , null, "_id DESC ");
    return parseList(cursor);
  }

  /**
   * _id is the primary key, so at most one row can match.
   */
  public T queryByLocalId(long localId) {
    final Cursor cursor = database.query(tableName, null, "_id = " + localId, null, "_id");
    return parseOne(cursor);
  }

  /**
   * If several rows share an upload_id, parseOne keeps only the first one in _id order.
   */
  public T queryByUploadId(long uploadId) {
    final Cursor cursor = database.query(tableName, null, "upload_id = " + uploadId, null, "_id");
    return parseOne(cursor);
  }

  /**
   * String.valueOf turns a null path into the literal text null, so a null argument looks up a row
   * whose path is that word.
   */
  public T queryByPath(String path) {
    T upload = null;
    // double quotes inside the quoted literal are escaped by doubling them
    final Cursor cur = database.query(tableName, null,
        "upload_path = \"" + String.valueOf(path).replace("\"", "\"\"") + "\"", null,
        "upload_path");
    upload = parseOne(cur);
    return upload;
  }

  /**
   * Returns the row id from DatabaseManager.insert, which is not written back into upload;
   * listeners are notified only when the object already carries a positive localId.
   */
  public long insert(T upload) {
    long id = database.insert(tableName, null, toContentValues(upload));
    if (upload.localId > 0 && listeners != null) {
      notifyListeners();
    }
    return id;
  }

  /**
   * An empty path returns false at once; otherwise the row is looked up first and the delete runs
   * only when it exists, so an unknown path gives false without writing.
   */
  public boolean deleteByPath(String path) {
    boolean ret = false;
    if (!StringUtils2.isEmpty(path)) {
      BaseUpload upload = this.queryByPath(path);
      if (upload != null) {
        final int rowsEffect = database.delete(tableName,
            "upload_path = \"" + String.valueOf(path).replace("\"", "\"\"") + "\"", null);
        ret = onRowsUpdated(rowsEffect);
      }
    }
    return ret;
  }

  /**
   * Returns true when at least one row was removed, after posting a change notification.
   */
  public boolean deleteByLocalId(long id) {
    final int rowsEffect = database.delete(tableName, "_id = " + id, null);
    return onRowsUpdated(rowsEffect);
  }

  /**
   * Removes every row with this upload_id; true if any were removed.
   */
  public boolean deleteByUploadId(long uploadId) {
    final int rowsEffect = database.delete(tableName, "upload_id = " + uploadId, null);
    return onRowsUpdated(rowsEffect);
  }

  /**
   * Sets every record with status 2 or 1 to status 4.
   */
  public void initPauseStatus() {
    LogUtils.error("UploadStorage initPauseStatus ");
    ContentValues values = new ContentValues();
    values.put("upload_status", 4);

    // No jockey or _id filter is applied, so rows of every account change, and no listener
    // notification is sent.
    database.update(tableName, values, "upload_status = 2 or upload_status = 1", null);
  }


  /**
   * Writes all fields of the upload unless its stored status is 32.
   */
  public boolean update(T u) {
    ContentValues values = toContentValues(u);
    int rowsEffect = database.update(tableName, values, "_id=" + u.localId
            + " and upload_status != 32"
        , null);

    // True only when a row changed and the upload belongs to the current session; a row already at
    // status 32 is not touched and yields false.
    return onRowUpdated(u, rowsEffect);
  }

  /**
   * Same write as update but without the status 32 guard, so the row is overwritten whatever its
   * stored status.
   */
  public boolean replace(T u) {
    LogUtils.error("UploadStorage replaceUpload u==%s", u.toString());
    ContentValues values = toContentValues(u);
    int rowsEffect = database.update(tableName, values, "_id=" + u.localId, null);
    return onRowUpdated(u, rowsEffect);
  }


  /**
   * Uses the same filter as queryByJockey, so the count matches that list's size; a null cursor
   * counts as 0, and a returned cursor is closed in the finally block.
   */
  public int countByJockey(long jockey) {
    int count = 0;
    final Cursor cursor = database.query(tableName, null,
        "(jockey = " + jockey + " OR jockey = 0) and upload_status != 32"
        , null, "_id DESC ");
    if (cursor != null) {
      try {
        count = cursor.getCount();
      } catch (Exception e) {
        LogUtils.error(e);
      } finally {
        cursor.close();
      }
    }
    return count;
  }

  /**
   * Only the status column is written, and only when the object's in-memory status is not 0.
   */
  public boolean markUploading(T u) {
    ContentValues values = new ContentValues();
    if (u.uploadStatus != 0) {
      values.put("upload_status", 2);
    }
    int rowsEffect = database.update(tableName, values, "_id = " + u.localId, null);
    return onRowUpdated(u, rowsEffect);
  }

  /**
   * Same rule as markUploading, but writes status 1.
   */
  public boolean markWaiting(T u) {
    ContentValues values = new ContentValues();
    if (u.uploadStatus != 0) {
      values.put("upload_status", 1);
    }
    int rowsEffect = database.update(tableName, values, "_id = " + u.localId, null);
    return onRowUpdated(u, rowsEffect);
  }


  /**
   * Like markUploading, but also stores currentSize; the size is written even when the status is
   * 0.
   */
  public boolean updateSizeAndMarkUploading(T u) {
    ContentValues values = new ContentValues();
    if (u.uploadStatus != 0) {
      values.put("upload_status", 2);
    }
    values.put("current_size", u.currentSize);
    int rowsEffect = database.update(tableName, values, "_id = " + u.localId, null);
    return onRowUpdated(u, rowsEffect);
  }

  /**
   * Success and notification require both a changed row and a jockey equal to
   * UploadManager2.getSessionId(); for example jockey 5 under session 7 with rowsEffect 1 still
   * writes the row but returns false.
   */
  private boolean onRowUpdated(T u, int rowsEffect) {
    boolean ret = false;
    if (rowsEffect > 0 && u.jockey == UploadManager2.getSessionId()) {
      ret = true;
      if (listeners != null) {
        notifyListeners();
      }
    }
    return ret;
  }

  /**
   * Same as onRowUpdated without the session check, for deletes that have no upload object at
   * hand.
   */
  private boolean onRowsUpdated(int rowsEffect) {
    boolean ret = false;
    if (rowsEffect > 0) {
      ret = true;
      if (listeners != null) {
        notifyListeners();
      }
    }
    return ret;
  }

  /**
   * A null upload returns false with no write; otherwise the row's status becomes 64.
   */
  public boolean markChecking(T u) {
    boolean ret = false;
    LogUtils.debug("LzUploadManager checkUpload u=%s", u);
    if (u != null) {
      ContentValues values = new ContentValues();
      values.put("upload_status", 64);
      int rowsEffect = database.update(tableName, values, "_id = " + u.localId, null);
      ret = onRowUpdated(u, rowsEffect);
    }

    return ret;
  }

  /**
   * Sets status 4 on the row with this localId; a null upload returns false.
   */
  public boolean pauseUpload(T upload) {
    boolean ret = false;
    if (upload != null) {
      LogUtils.error("UploadStorage pauseUpload u=%s", upload.toString());
      ContentValues values = new ContentValues();
      values.put("upload_status", 4);
      int rowsEffect = database.update(tableName, values, "_id = " + upload.localId, null);
      ret = onRowUpdated(upload, rowsEffect);
    }
    return ret;
  }

  /**
   * Stores status 8 together with currentSize, so the progress reached so far is kept with the new
   * status.
   */
  public boolean interruptUpload(T upload) {
    boolean ret = false;
    if (upload != null) {
      LogUtils.error("UploadStorage pauseUpload u=%s", upload.toString());
      ContentValues values = new ContentValues();
      values.put("upload_status", 8);
      values.put("current_size", upload.currentSize);
      int rowsEffect = database.update(tableName, values, "_id = " + upload.localId, null);
      ret = onRowUpdated(upload, rowsEffect);
    }

    return ret;
  }

  /**
   * Each listener runs on the main handler about 200 ms later rather than inline, so callers on
   * worker threads never execute listener code themselves.
   */
  protected void notifyListeners() {
    if (listeners != null && listeners.size() > 0) {
      for (final OnUploadDataChangedListener listener : listeners) {
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
          @Override public void run() {
            if (listener != null) {
              listener.onUploadDataChanged();
            }
          }
        }, 200);
      }
    }
  }

  /**
   * Schema definition for the database layer: the create statement plus the upgrade step.
   */
  public static class UploadTable implements BuildTable {

    private String tableName;

    public UploadTable() {
      tableName = "lz_uploads";
    }

    @Override public String getName() {
      return tableName;
    }

    /**
     * A fresh table already has the priority column, so onUpdate only has to add it to tables
     * created before version 81.
     */
    @Override public String[] onCreate() {
      String[] str = new String[1];
      str[0] =
          "CREATE TABLE IF NOT EXISTS "
              + tableName
              + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, upload_id INT, jockey INT, size INT, current_size INT, create_time INT, last_modify_time INT8, time_out INT8, upload_status INT, upload_path TEXT, type INT, media_type INT, platform INT, key TEXT, token TEXT,priority INT)";
      return str;
    }

    @Override public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
      // Adds priority once when the upgrade crosses version 81; for example 80 to 82 adds it,
      // while 81 to 82 or 79 to 80 do not.
      if (oldVersion < 81 && newVersion >= 81) {
        addPriorityColumn(db);
      }
    }

    private void addPriorityColumn(DatabaseManager db) {
      db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN priority INT");
    }
  }

  /**
   * Called through notifyListeners after a stored upload row changes.
   */
  public interface OnUploadDataChangedListener {
    void onUploadDataChanged();
  }

}
