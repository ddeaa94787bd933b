/*
 * Stores two "never remind" flags for each red packet in the live_red_packet table through the
 * shared DatabaseManager. save writes a row only while the cancel flag for that id reads as true,
 * and updateCancelNeverRemind changes that flag on an existing row. Both readers return true when
 * no row exists, in line with the column defaults of 1.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class RedPacketDao {

  private DatabaseManager database;

  public static class RedPacketTable implements BuildTable {

    @Override
    public String getName() {
      return "live_red_packet";
    }

    @Override
    public String[] onCreate() {
      // Both flags default to 1, so a row written by save, which sets only show_never_remind,
      // starts with cancel_never_remind at 1.
      String[] createSql = new String[] {
          "CREATE TABLE IF NOT EXISTS "
              + getName()
              + " ( red_packet_id INTEGER PRIMARY KEY, show_never_remind INT8 DEFAULT 1"
              + "," + "cancel_never_remind INT8 DEFAULT 1" + ")"
      };
      return createSql;
    }

    @Override
    public void onUpdate(DatabaseManager databaseManager, int oldVersion, int newVersion) {

    }
  }

  public RedPacketDao() {
    this.database = DatabaseManager.getInstance();
  }

  private static class InstanceHolder {
    public static final RedPacketDao instance = new RedPacketDao();
  }

  public static RedPacketDao getInstance() {
    return RedPacketDao.InstanceHolder.instance;
  }

  public void save(LZModelsPtlbuf.imageDialog imageDialog) {
    if (imageDialog == null) {
      return;
    }
    long redPacketId = imageDialog.getId();
    // Once cancel_never_remind is 0 for an id, later dialogs with that id are no longer saved and
    // the stored row stays as it is.
    boolean cancelNeverRemind = isCancelNeverRemind(redPacketId);
    if (!cancelNeverRemind) {
      return;
    }

    ContentValues values = new ContentValues();
    values.put("red_packet_id", redPacketId);
    values.put("show_never_remind", imageDialog.getShowNeverRemind() ? 1 : 0);
    // Replace rewrites the whole row, which resets cancel_never_remind to its default of 1; this
    // matches the value just checked.
    database.replace("live_red_packet", null, values);
  }

  public void updateCancelNeverRemind(long redPacketId, boolean cancelNeverRemind) {
    ContentValues cv = new ContentValues();
    if (cancelNeverRemind) {
      cv.put("cancel_never_remind", 1);
    } else {
      cv.put("cancel_never_remind", 0);
    }
    // Only changes a row that already exists; if save never stored this id, nothing is written and
    // isCancelNeverRemind still returns true.
    database.update("live_red_packet", cv, "red_packet_id = " + redPacketId, null);
  }

  /**
   * 是否提示再此提醒选框
   */
  public boolean isShowNeverRemind(long redPacketId){
    Cursor cursor = database.query("live_red_packet",
        new String[] {
            "show_never_remind"
        },
        "red_packet_id = " + redPacketId, null, null);

    boolean showNeverRemind = true;
    try {
      // With no row the default true stands; a stored value above 0 reads as true, e.g. 1 gives
      // true and 0 gives false.
      if (cursor.moveToFirst()) {
        int cancelPraise =
            cursor.getInt(cursor.getColumnIndex("show_never_remind"));
        showNeverRemind = cancelPraise > 0 ? true : false;
      }
    } catch (Exception e) {
      // A read error is logged and the default true is returned.
      LogUtils.error(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return showNeverRemind;
  }

  public boolean isCancelNeverRemind(long redPacketId){
    Cursor cursor = database.query("live_red_packet",
        new String[] {
            "cancel_never_remind"
        },
        "red_packet_id = " + redPacketId, null, null);

    boolean cancelNeverRemind = true;
    try {
      // Same read rule as isShowNeverRemind: no row or a failed read gives true, and only a stored
      // 0 gives false.
      if (cursor.moveToFirst()) {
        int cancelPraise =
            cursor.getInt(cursor.getColumnIndex("cancel_never_remind"));
        cancelNeverRemind = cancelPraise > 0 ? true : false;
      }
    } catch (Exception e) {
      LogUtils.error(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return cancelNeverRemind;
  }
}
