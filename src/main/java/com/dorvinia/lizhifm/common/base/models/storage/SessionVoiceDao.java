/*
 * Keeps a per-user table of program ids (sub_program_update) keyed by uid and pid, with a time, an
 * ex_flag and a read_flag per row. Callers reach the single instance through getInstance and write
 * rows with saveProgramUpdate. They read pid lists back newest first, ordered by the time column.
 * When asked to trim, saveProgramUpdate re-reads the user's ids and deletes every row after the
 * first 1000, so only the 1000 newest rows per user remain.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SessionVoiceDao {

  private DatabaseManager db;

  private SessionVoiceDao() {
    this.db = DatabaseManager.getInstance();
  }

  private static class InstanceHolder {
    private static final SessionVoiceDao INSTANCE = new SessionVoiceDao();
  }

  public static SessionVoiceDao getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The composite primary key (uid, pid) makes a second save of the same pair replace the old row,
   * and the uid index serves the per-user queries; onUpdate is empty, so version upgrades leave
   * this table unchanged.
   */
  public static class SubProgramUpdateTable implements BuildTable {

    @Override
    public String getName() {
      return "sub_program_update";
    }

    @Override
    public String[] onCreate() {
      return new String[] {
          "CREATE TABLE IF NOT EXISTS sub_program_update( "
              + "uid INT8, "
              + "pid INT8, "
              + "time INT8, "
              + "ex_flag INT8, "
              + "read_flag INT, "
              + "PRIMARY KEY(uid, pid) "
              + ")",
          "CREATE INDEX group_id_index_on_sub_program_update ON sub_program_update (uid)"
      };
    }

    @Override
    public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

    }
  }

  /**
   * Tests only the lowest bit, e.g. 5 (binary 101) gives true and 4 (binary 100) gives false.
   */
  public static boolean isFlagSet(long flag) {
    return (1 & flag) > 0;
  }

  /**
   * Rows with pid 0 or below are skipped; an exception while reading is swallowed and the ids
   * gathered so far are returned, and the cursor is closed either way.
   */
  public List<Long> getProgramIdsByUser(long uid) {
    List<Long> ids = new ArrayList<>();
    Cursor cursor = db.query("sub_program_update", new String[] {"pid"},
        "uid = " + uid, null, "time desc");
    try {
      if (null != cursor) {
        while (cursor.moveToNext()) {
          long id = cursor.getLong(0);
          if (id > 0) {
            ids.add(id);
          }
        }
      }
    } catch (Exception e) {
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    LogUtils.debug("yks getProgramIdsByUser size = %s", ids.size());
    return ids;
  }

  /**
   * Same walk as getProgramIdsByUser, restricted to rows whose ex_flag is 0.
   */
  public List<Long> getNoPromotionProgramIdsByUser(long uid) {
    List<Long> ids = new ArrayList<>();
    Cursor cursor = db.query("sub_program_update", new String[] {"pid"}, "uid = " + uid + " AND ex_flag = 0",
        null, "time desc");
    try {
      if (null != cursor) {
        while (cursor.moveToNext()) {
          long id = cursor.getLong(0);
          if (id > 0) {
            ids.add(id);
          }
        }
      }
    } catch (Exception e) {
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    LogUtils.debug("yks getNoPromotionProgramIdsByUser size = %s", ids.size());
    return ids;
  }

  public void saveProgramUpdate(long uid, long pid, long sendTime, long exflag, boolean shouldTrim) {
    ContentValues values = new ContentValues();
    values.put("uid", uid);
    values.put("pid", pid);
    values.put("read_flag", 1);
    values.put("time", sendTime);
    values.put("ex_flag", exflag);
    // When db is a SQLiteDatabase the write goes through the instrumentation helper, otherwise
    // straight to DatabaseManager.replace; both replace any row with the same uid and pid.
    if (!((Object) this.db instanceof SQLiteDatabase)) {
      this.db.replace("sub_program_update", null, values);
    } else {
      NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) this.db, "sub_program_update", null, values);
    }
    // Trimming runs after the write so the new row is counted against the limit.
    if (shouldTrim) {
      trimOverLimit(uid);
    }
  }

  public void deleteProgramUpdate(long uid, long pid) {
    if (!((Object) this.db instanceof SQLiteDatabase)) {
      this.db.delete("sub_program_update", "uid = " + uid + " AND pid = " + pid, null);
    } else {
      NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this.db, "sub_program_update", "uid = " + uid + " AND pid = " + pid, null);
    }
  }

  /**
   * With 1003 ids sorted newest first, indices 1000 to 1002 (the three oldest by time) are deleted
   * one row at a time.
   */
  private void trimOverLimit(long uid) {
    int DEFAULT_LIMIT_SIZE = 1000;
    List<Long> idList = SessionVoiceDao.getInstance().getProgramIdsByUser(uid);
    int size = idList.size();
    if (size > DEFAULT_LIMIT_SIZE) {
      for (int i = DEFAULT_LIMIT_SIZE; i < size; i++) {
        deleteProgramUpdate(uid, idList.get(i));
        LogUtils.debug("yks handleAddLimitedCondition remove id = %s", idList.get(i));
      }
    }
  }

}
