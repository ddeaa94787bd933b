/*
 * Keeps unsent comment drafts, one text per combination of user id, target id and type, in the
 * unsend_comment table. saveComment inserts or replaces a draft, but blank or null content deletes
 * the row instead, so a saved draft is never blank. getContent returns the stored text or an empty
 * string when none is found. deleteComment removes a single draft. On upgrades from schema
 * versions 1 to 27 to a later version, UnsendCommentTable drops the unsend_pcomment table and runs
 * its create statements.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class UnsendCommentStore {

  /**
   * Table and column names are shared by the schema string and by every query below, so renaming
   * one changes both.
   */
  private static String UNSEND_PCOMMENT_TABLE = "unsend_pcomment";
  private static String UNSEND_COMMENT_TABLE = "unsend_comment";
  private static String COLUMN_UID = "uid";
  private static String COLUMN_TARGET_ID = "target_id";
  private static String COLUMN_CONTENT = "content";
  private static String COLUMN_TYPE = "type";

  private DatabaseManager db;

  private static class InstanceHolder {
    private static final UnsendCommentStore INSTANCE = new UnsendCommentStore();
  }

  private UnsendCommentStore() {
    this.db = DatabaseManager.getInstance();
  }

  public static UnsendCommentStore getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static class UnsendCommentTable implements BuildTable {

    @Override
    public String getName() {
      return UNSEND_COMMENT_TABLE;
    }

    @Override
    public String[] onCreate() {
      // The three-column primary key lets one user keep separate drafts for the same target under
      // different types.
      return new String[] {
          "CREATE TABLE IF NOT EXISTS " +UNSEND_COMMENT_TABLE+ " ( "
              + COLUMN_UID +" INTEGER, "
              + COLUMN_TARGET_ID + " INTEGER, "
              + COLUMN_CONTENT + " TEXT, "
              + COLUMN_TYPE +" INT, "
              + " PRIMARY KEY ( " + COLUMN_UID + "," + COLUMN_TARGET_ID + "," + COLUMN_TYPE +" ))"
      };
    }

    @Override
    public void onUpdate(DatabaseManager database, int odlv, int newv) {
      // Old versions 1 through 27 all fall through to the same branch, e.g. 20 to 30 drops and
      // recreates, while 28 to 30 does nothing.
      switch (odlv) {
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
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
          if (newv > 27) {
            database.execSQL("DROP TABLE " + UNSEND_PCOMMENT_TABLE);
            // onCreate uses IF NOT EXISTS, so an existing unsend_comment table and its rows
            // survive this step.
            String[] sql = onCreate();
            for (String s : sql) {
              database.execSQL(s);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  public void saveComment(long uid, long targetId, String content, int type) {
    // Blank or null content removes any stored draft instead of saving an empty one.
    if (StringUtils2.isBlankOrNull(content)) {
      deleteComment(uid, targetId, type);
    } else {
      ContentValues values = new ContentValues();
      values.put(COLUMN_UID, uid);
      values.put(COLUMN_TARGET_ID, targetId);
      values.put(COLUMN_CONTENT, content);
      values.put(COLUMN_TYPE, type);
      // When db is a SQLiteDatabase the replace goes through the instrumentation helper, otherwise
      // through DatabaseManager directly.
      if (!((Object) this.db instanceof SQLiteDatabase)) {
        this.db.replace(UNSEND_COMMENT_TABLE, null, values);
      } else {
        NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) this.db, UNSEND_COMMENT_TABLE, null, values);
      }
    }
  }

  public String getContent(long uid, long targetId, int type) {
    // All three key columns are matched, so at most one row can come back.
    Cursor cursor =
        db.query(UNSEND_COMMENT_TABLE, null,
            COLUMN_UID + " = " + uid + " AND " + COLUMN_TARGET_ID + " = " + targetId + " AND "
                + COLUMN_TYPE + " = " + type, null, null);
    try {
      if (cursor.moveToFirst()) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
      } else {
        return "";
      }
    } catch (Exception e) {
      LogUtils.error(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return "";
  }

  public void deleteComment(long uid, long targetId, int type) {
    // Same three-column match as getContent, so at most one draft is removed; SQL keywords are
    // case-insensitive, so "And" works like "AND".
    if (!((Object) this.db instanceof SQLiteDatabase)) {
      this.db.delete(UNSEND_COMMENT_TABLE,
          COLUMN_UID + " = " + uid + " And " + COLUMN_TARGET_ID + " = " + targetId + " AND "
              + COLUMN_TYPE + " = " + type, null);
    } else {
      NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this.db, UNSEND_COMMENT_TABLE,
          COLUMN_UID + " = " + uid + " And " + COLUMN_TARGET_ID + " = " + targetId + " AND "
              + COLUMN_TYPE + " = " + type, null);
    }
  }
}
